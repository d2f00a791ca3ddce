/*
 * Robolectric tests of the home screen: the surah index and its tap through to the reader, the
 * menu's Juz' and Hizb toggles, its links to settings and About, and a setting that must survive a
 * restart. setUp starts the app and keeps both lists. row and checked read adapter items and
 * freshly built views, so assertions see the current state.
 */
package com.evvivan.urduQuran;

import static com.evvivan.urduQuran.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivan.urduQuran.activities.HomeActivity;
import com.evvivan.urduQuran.activities.SettingsActivity;
import com.evvivan.urduQuran.activities.SurahActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    HomeActivity home;
    ListView index;
    ListView menu;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        home = AppRun.startApp();
        index = home.findViewById(R.id.listSurah);
        menu = home.findViewById(R.id.listMainMenu);
    }

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /**
     * Returns the adapter item's toString, the label these tests compare, e.g. "3. Aal-i-Imraan
     * Juz' 3" once Juz' is on.
     */
    String row(int surah) {
        return index.getAdapter().getItem(surah).toString();
    }

    /**
     * Builds the menu row with a null convertView and reads its check mark, so it reflects the
     * current toggle state.
     */
    boolean checked(int menuRow) {
        return ((CheckedTextView) menu.getAdapter().getView(menuRow, null, menu)
                .findViewById(R.id.chckdtext)).isChecked();
    }

    @Test
    public void indexListsTheSurahsAndATapOpensTheReaderOnIt() {
        // One row per surah, zero-based, so row 2 is surah 3 and row 113 is surah 114.
        assertEquals(114, index.getAdapter().getCount());
        assertEquals("1. Al-Faatiha", row(0));
        assertEquals("114. An-Naas", row(113));

        click(index, 2);
        SurahActivity reader = AppRun.follow(home);
        assertEquals("3. Aal-i-Imraan", ((TextView) reader.findViewById(R.id.txtSurahTitle)).getText().toString());
    }

    @Test
    public void menuRowsToggleJuzAndHizbInTheIndex() {
        home.findViewById(R.id.btnMenu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("Hide/Show Juz'", ((TextView) menu.getAdapter().getView(0, null, menu)
                .findViewById(R.id.chckdtext)).getText().toString());
        assertFalse(checked(0));

        // Row 0 sets the static HomeActivity.pharabar and appends the Juz' label. Row 1 then adds
        // Hizb after it, and toggling row 0 again leaves only the Hizb label.
        click(menu, 0);
        assertTrue(HomeActivity.pharabar);
        assertTrue(checked(0));
        assertEquals("3. Aal-i-Imraan   Juz' 3", row(2));

        click(menu, 1);
        assertTrue(checked(1));
        assertEquals("3. Aal-i-Imraan   Juz' 3   Hizb 5", row(2));

        click(menu, 0);
        assertFalse(checked(0));
        assertEquals("114. An-Naas   Hizb 60", row(113));
    }

    @Test
    public void menuOpensSettingsAndAbout() {
        // Row 2 starts SettingsActivity and row 3 shows the About dialog.
        click(menu, 2);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        click(menu, 3);
        AlertDialog about = (AlertDialog) AppRun.latestDialog();
        assertEquals("About Us", shadowOf(about).getTitle().toString());
        assertTrue(shadowOf(about).getMessage().toString().startsWith("Urdu Quran 1.0"));
    }

    @Test
    public void aSettingChangedInSettingsIsInForceAfterARestart() throws Exception {
        click(menu, 0);
        // Arabic colour item 1, yellow, is picked through the settings screen.
        AppRun.pickArabicColourInSettings(home, 1);
        assertEquals(Color.YELLOW, SurahActivity.arbTxtColor);

        // reset puts the static colour back to black, yet a fresh start brings back both the
        // colour and the Juz' toggle. Both must therefore be kept beyond the statics.
        AppRun.reset();
        assertEquals(Color.BLACK, SurahActivity.arbTxtColor);
        HomeActivity again = AppRun.startApp();
        assertEquals(Color.YELLOW, SurahActivity.arbTxtColor);
        assertTrue(HomeActivity.pharabar);
        assertEquals("1. Al-Faatiha   Juz' 1",
                ((ListView) again.findViewById(R.id.listSurah)).getAdapter().getItem(0).toString());
    }
}
