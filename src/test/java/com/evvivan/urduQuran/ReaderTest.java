/*
 * Robolectric tests of the surah reader: book files downloaded from a local HTTP server,
 * SurahActivity's static display settings applied to each ayah row and the window, a change made
 * in settings, the surah slider and the reader's menu. openSurah starts the app and taps an index
 * row. row and text build a fresh adapter view for an ayah, so assertions see the current
 * settings.
 */
package com.evvivan.urduQuran;

import static com.evvivan.urduQuran.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eAlim.utils.ArabicUtilities;
import com.evvivan.urduQuran.activities.HomeActivity;
import com.evvivan.urduQuran.activities.SettingsActivity;
import com.evvivan.urduQuran.activities.SurahActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    SurahActivity reader;
    ListView ayahs;
    /**
     * Started only by tests that serve books. tearDown stops it if it was set.
     */
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        AppRun.reset();
    }

    void openSurah(int surah) {
        HomeActivity home = AppRun.startApp();
        click((ListView) home.findViewById(R.id.listSurah), surah);
        reader = AppRun.follow(home);
        ayahs = reader.findViewById(R.id.listAyah);
    }

    /**
     * Built with a null convertView, so the row reflects the current settings and selection rather
     * than a recycled view.
     */
    View row(int ayah) {
        return ayahs.getAdapter().getView(ayah, null, ayahs);
    }

    TextView text(int ayah, int id) {
        return (TextView) row(ayah).findViewById(id);
    }

    @Test
    public void readerOffersTheMissingBooksDownloadsAndShowsThem() throws Exception {
        // The server answers with status 200, but no books are written to disk, so the reader
        // opens empty and offers to download.
        server = AppRun.serveBooks(200);
        openSurah(0);
        assertEquals(0, ayahs.getAdapter().getCount());
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) AppRun.latestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The download finishes off the test thread, so the test waits until the adapter holds the
        // three ayahs of the served book.
        AppRun.waitFor(() -> ayahs.getAdapter().getCount() == 3);
        assertEquals("1. Al-Faatiha", ((TextView) reader.findViewById(R.id.txtSurahTitle)).getText().toString());
        // Arabic rows are compared after ArabicUtilities.reshape, the form in which the row shows
        // them.
        assertEquals(ArabicUtilities.reshape(AppRun.ARABIC + " 1:1"), text(0, R.id.txtArabic).getText().toString());
        assertEquals("Urdu 1:2", text(1, R.id.txtUrdu).getText().toString());
        assertEquals("English 1:3", text(2, R.id.txtEnglish).getText().toString());
    }

    @Test
    public void rowsAreDrawnWithTheSettingsInForce() throws Exception {
        AppRun.writeBooks();
        openSurah(1);
        assertEquals(View.VISIBLE, text(0, R.id.txtArabic).getVisibility());
        // Defaults: Arabic size 20, fullscreen, and the screen kept on.
        assertEquals(20f, text(0, R.id.txtArabic).getTextSize(), 0.5f);
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Every display static is changed, and isSettingsChanged is set so that the pause and
        // resume below redraw with the new values. Clicking ayah 1 selects it, so the selected
        // colour can be checked.
        SurahActivity.arbTxtSize = 30;
        SurahActivity.arbTxtColor = Color.RED;
        SurahActivity.transTxtSize = 12;
        SurahActivity.transTxtColor = Color.GREEN;
        SurahActivity.backgroundColor = Color.BLUE;
        SurahActivity.selectedAyahColor = Color.YELLOW;
        SurahActivity.stateShowHide = 2;
        SurahActivity.stateShowHideTranslationLang = 1;
        SurahActivity.hidebarValue = 2048;
        SurahActivity.bScreenTimeOut = true;
        SurahActivity.bHideQuranBar = true;
        SurahActivity.isSettingsChanged = true;
        AppRun.controller.pause().resume();
        click(ayahs, 1);

        // With these states Arabic and Urdu are hidden, and English is shown in the new size and
        // colour.
        assertEquals(View.GONE, text(0, R.id.txtArabic).getVisibility());
        assertEquals(30f, text(0, R.id.txtArabic).getTextSize(), 0.5f);
        assertEquals(Color.RED, text(0, R.id.txtArabic).getCurrentTextColor());
        assertEquals(View.GONE, text(0, R.id.txtUrdu).getVisibility());
        assertEquals(View.VISIBLE, text(0, R.id.txtEnglish).getVisibility());
        assertEquals(12f, text(0, R.id.txtEnglish).getTextSize(), 0.5f);
        assertEquals(Color.GREEN, text(0, R.id.txtEnglish).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) row(0).getBackground()).getColor());
        assertEquals(Color.YELLOW, ((ColorDrawable) row(1).getBackground()).getColor());
        assertEquals(Color.BLUE, ((ColorDrawable) reader.findViewById(R.id.surahRoot).getBackground()).getColor());
        // With bHideQuranBar the bar is gone. The window ends with FORCE_NOT_FULLSCREEN set and
        // with both FULLSCREEN and KEEP_SCREEN_ON cleared.
        assertEquals(View.GONE, reader.findViewById(R.id.quranBar).getVisibility());
        int flags = reader.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
        assertEquals(0, flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    @Test
    public void aChangeMadeInSettingsShowsOnReturn() throws Exception {
        AppRun.writeBooks();
        openSurah(1);
        // Colour item 3 is red, and the reader shows it on return without being reopened.
        AppRun.pickArabicColourInSettings(reader, 3);
        assertEquals(Color.RED, text(0, R.id.txtArabic).getCurrentTextColor());
    }

    @Test
    public void theSlideBarOpensAnotherSurah() throws Exception {
        AppRun.writeBooks();
        openSurah(0);
        SeekBar slider = reader.findViewById(R.id.surahSlider);
        // Slider positions 0 to 113 map to the 114 surahs.
        assertEquals(113, slider.getMax());
        // The listener is called directly with fromUser true, as a drag would, and progress 4
        // opens surah 5.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 4, true);
        assertEquals("5. Al-Maaida", ((TextView) reader.findViewById(R.id.txtSurahTitle)).getText().toString());
        assertEquals("English 5:1", text(0, R.id.txtEnglish).getText().toString());
    }

    @Test
    public void menuRowsDoTheirJobs() throws Exception {
        AppRun.writeBooks();
        openSurah(0);
        ListView menu = reader.findViewById(R.id.listMenu);
        reader.findViewById(R.id.btnMenu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Row 0 hides the slider by setting hideSurahSlider to 1, and a second tap shows it again.
        click(menu, 0);
        assertEquals(1, SurahActivity.hideSurahSlider);
        assertEquals(View.GONE, reader.findViewById(R.id.surahSlider).getVisibility());
        assertTrue(((CheckedTextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.chckdtext)).isChecked());
        click(menu, 0);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.surahSlider).getVisibility());

        // Row 1 moves the translation state to 3, which hides both Urdu and English. Tapping again
        // returns it to 2 with Urdu visible.
        click(menu, 1);
        assertEquals(3, SurahActivity.stateShowHideTranslationLang);
        assertEquals(View.GONE, text(0, R.id.txtUrdu).getVisibility());
        assertEquals(View.GONE, text(0, R.id.txtEnglish).getVisibility());
        click(menu, 1);
        assertEquals(2, SurahActivity.stateShowHideTranslationLang);
        assertEquals(View.VISIBLE, text(0, R.id.txtUrdu).getVisibility());

        // Rows 2 and 3 open settings and About, as on the home screen.
        click(menu, 2);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        click(menu, 3);
        assertEquals("About Us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
