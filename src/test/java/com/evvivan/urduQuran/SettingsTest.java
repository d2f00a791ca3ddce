/*
 * Robolectric tests of the settings screen, reached from home menu row 2. They cover the dialogs
 * behind its rows for text sizes, colours, font and shown text, the reset menu, and downloading a
 * translation from a local HTTP server, including a screen recreated mid-download and a server
 * error. open taps a row and returns the newest AlertDialog, press clicks a button and then idles,
 * and description reads a row's bracketed summary. Results are checked on the statics of
 * SurahActivity and SettingsActivity.
 */
package com.evvivan.urduQuran;

import static com.evvivan.urduQuran.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvivan.urduQuran.activities.HomeActivity;
import com.evvivan.urduQuran.activities.SettingsActivity;
import com.evvivan.urduQuran.activities.SurahActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    SettingsActivity settings;
    ListView list;
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        HomeActivity home = AppRun.startApp();
        click((ListView) home.findViewById(R.id.listMainMenu), 2);
        settings = AppRun.follow(home);
        list = settings.findViewById(R.id.listMenu);
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        AppRun.reset();
    }

    /**
     * Builds the row with no convertView, so the summary reflects the latest saved value, e.g.
     * "[30]".
     */
    String description(int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.description))
                .getText().toString();
    }

    AlertDialog open(int row) {
        click(list, row);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * idle(0) after the click lets work posted by the button's listener run before the next
     * assertion.
     */
    void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppRun.idle(0);
    }

    @Test
    public void theAdSlotIsGoneWhenNoAdLoads() {
        // The list has 14 rows. The ad view is hidden because no ad loads under the test runner.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(View.GONE, settings.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void arabicTextSizeDialogOkAppliesAndCancelKeeps() {
        AlertDialog dialog = open(1);
        String sample = ((TextView) dialog.findViewById(R.id.txtTransView)).getText().toString();
        // The preview must hold at least one character in the Arabic presentation forms block,
        // U+FE70 to U+FEFF, which means it was shaped before display.
        assertTrue(sample, sample.chars().anyMatch(c -> c >= 0xFE70 && c <= 0xFEFF));
        ((SeekBar) dialog.findViewById(R.id.TransSizeSeekBar)).setProgress(30);
        // The size label follows the seek bar at once. Ok then copies the value into arbTxtSize
        // and the row summary.
        assertEquals("Size 30", ((TextView) dialog.findViewById(R.id.txtTransSize)).getText().toString());
        dialog.findViewById(R.id.ButtonOk).performClick();
        assertEquals(30, SurahActivity.arbTxtSize);
        assertEquals("[30]", description(1));

        dialog = open(1);
        ((SeekBar) dialog.findViewById(R.id.TransSizeSeekBar)).setProgress(40);
        dialog.findViewById(R.id.ButtonCancel).performClick();
        // A move followed by Cancel leaves the size saved earlier.
        assertEquals(30, SurahActivity.arbTxtSize);
    }

    @Test
    public void translationSizeDialogReadsTheBookAndOkApplies() throws Exception {
        AppRun.writeBooks();
        AlertDialog dialog = open(5);
        // With books on disk, the dialog loads the first Urdu ayah into mLangText as its preview.
        assertEquals("Urdu 1:1", SettingsActivity.mLangText);
        ((SeekBar) dialog.findViewById(R.id.TransSizeSeekBar)).setProgress(25);
        dialog.findViewById(R.id.ButtonOk).performClick();
        assertEquals(25, SurahActivity.transTxtSize);
        assertEquals("[25]", description(5));
    }

    @Test
    public void colourChoicesApplyOnOkAndCancelKeeps() {
        // Row rows[i] gets item i + 1: Arabic colour item 1, translation colour item 2, background
        // item 3 and selected-ayah colour item 4, giving the colours asserted below.
        int[] rows = { 2, 6, 8, 9 };
        for (int i = 0; i < rows.length; i++) {
            AlertDialog dialog = open(rows[i]);
            shadowOf(dialog).clickOnItem(i + 1);
            press(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(Color.YELLOW, SurahActivity.arbTxtColor);
        assertEquals(Color.MAGENTA, SurahActivity.transTxtColor);
        assertEquals(Color.RED, SurahActivity.backgroundColor);
        assertEquals(Color.rgb(192, 192, 192), SurahActivity.selectedAyahColor);
        assertEquals("[Red]", description(8));
        // Any of these changes sets isSettingsChanged, which the reader checks when it resumes.
        assertTrue(SurahActivity.isSettingsChanged);

        AlertDialog dialog = open(2);
        // Item 15 is picked, then Negative is pressed, so both the colour and its summary stay
        // yellow.
        shadowOf(dialog).clickOnItem(15);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.YELLOW, SurahActivity.arbTxtColor);
        assertEquals("[Yellow]", description(2));
    }

    @Test
    public void arabicFontChoice() {
        AlertDialog dialog = open(3);
        // Ok stores the chosen font's name itself in arabicFont, not its index.
        assertEquals("Aseer", shadowOf(dialog).getItems()[1]);
        shadowOf(dialog).clickOnItem(2);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Trad Arabic", SurahActivity.arabicFont);
        assertEquals("[Trad Arabic]", description(3));
    }

    @Test
    public void showHideTranslationKeepsOneLanguage() {
        AlertDialog dialog = open(13);
        // The statics change on each click, before Ok. Item 2 gives 0 and 0, item 1 moves the
        // translation state to 3, and item 0 sets states[0] while stateShowHide stays 0. The
        // summary then reads "[Arabic,]".
        shadowOf(dialog).clickOnItem(2);
        assertEquals(0, SurahActivity.stateShowHide);
        assertEquals(0, SurahActivity.stateShowHideTranslationLang);
        shadowOf(dialog).clickOnItem(1);
        assertEquals(3, SurahActivity.stateShowHideTranslationLang);
        shadowOf(dialog).clickOnItem(0);
        assertTrue(SettingsActivity.states[0]);
        assertEquals(0, SurahActivity.stateShowHide);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Arabic,]", description(13));

        dialog = open(13);
        // Clicking items 2 and then 0 again gives stateShowHide 2 and translation state 1, and the
        // summary reads "[English,]".
        shadowOf(dialog).clickOnItem(2);
        shadowOf(dialog).clickOnItem(0);
        assertEquals(2, SurahActivity.stateShowHide);
        assertEquals(1, SurahActivity.stateShowHideTranslationLang);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[English,]", description(13));
    }

    @Test
    public void menuResetsToDefaultsAndUpLeaves() {
        // Non-default values are set first, so the reset has something to undo.
        SurahActivity.arbTxtSize = 44;
        SurahActivity.backgroundColor = Color.BLUE;
        SurahActivity.stateShowHideTranslationLang = 3;
        SurahActivity.bHideQuranBar = true;
        AlertDialog fonts = open(3);
        shadowOf(fonts).clickOnItem(2);
        press(fonts, DialogInterface.BUTTON_POSITIVE);
        shadowOf(settings).clickMenuItem(R.id.actionReset);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The defaults are size 20, a white background, translation state 2, the bar shown, and
        // DEFAULT_FONT, whose summary reads "[Flash]".
        assertEquals(20, SurahActivity.arbTxtSize);
        assertEquals(Color.WHITE, SurahActivity.backgroundColor);
        assertEquals(2, SurahActivity.stateShowHideTranslationLang);
        assertFalse(SurahActivity.bHideQuranBar);
        assertEquals("[20]", description(1));
        assertEquals(SettingsActivity.DEFAULT_FONT, SurahActivity.arabicFont);
        assertEquals("[Flash]", description(3));

        // The Up item finishes the activity.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void selectTranslationDownloadsTheMissingBook() throws Exception {
        server = AppRun.serveBooks(200);
        AlertDialog choose = open(12);
        // Urdu is not on disk, so its item carries "(Download)" and choosing it asks first.
        assertEquals("Urdu (Download)", shadowOf(choose).getItems()[0]);
        press(choose, DialogInterface.BUTTON_POSITIVE);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Data File Not Found", shadowOf(ask).getTitle().toString());
        press(ask, DialogInterface.BUTTON_POSITIVE);

        // The download runs in the background, and isSettingsChanged becoming true marks its end.
        // The saved file must match the served book exactly.
        AppRun.waitFor(() -> SurahActivity.isSettingsChanged);
        File book = new File(AppRun.BOOKS, "Urdu.jbk");
        assertEquals(AppRun.book("Urdu"), new String(Files.readAllBytes(book.toPath()), StandardCharsets.UTF_8));
        assertEquals("Urdu", SurahActivity.langName);
        assertEquals("[Urdu]", description(12));

        SurahActivity.langName = "English";
        SurahActivity.isSettingsChanged = false;
        // With the file present the label drops "(Download)", and choosing it applies at once
        // without another prompt.
        choose = open(12);
        assertEquals("Urdu", shadowOf(choose).getItems()[0]);
        press(choose, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Urdu", SurahActivity.langName);
        assertTrue(SurahActivity.isSettingsChanged);
    }

    @Test
    public void aRecreatedSettingsScreenTakesUpTheRunningDownload() throws Exception {
        // gate is a one-count latch that the test releases only after recreation, so the download
        // is still in flight when the activity is rebuilt.
        AppRun.gate = new CountDownLatch(1);
        server = AppRun.serveBooks(200);
        press(open(12), DialogInterface.BUTTON_POSITIVE);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        ActivityController<?> controller = AppRun.controller;
        controller.recreate();
        SettingsActivity again = (SettingsActivity) controller.get();
        assertNotSame(settings, again);
        // The new activity must show a progress dialog for the running download.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListView list = again.findViewById(R.id.listMenu);
        ListAdapter before = list.getAdapter();
        AppRun.gate.countDown();

        AppRun.waitFor(() -> SurahActivity.isSettingsChanged);
        // After the latch is released, the download replaces the new activity's adapter and closes
        // the dialog.
        assertNotSame(before, list.getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void selectTranslationTellsOfANetworkError() throws Exception {
        // The server answers with status 500. The user sees a network-error toast and no book file
        // is left behind.
        server = AppRun.serveBooks(500);
        press(open(12), DialogInterface.BUTTON_POSITIVE);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error in Network Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppRun.BOOKS, "Urdu.jbk").exists());
    }
}
