/*
 * Shows the reader's display settings as a list and writes the user's choices into static fields
 * on SurahActivity. It sets SurahActivity.isSettingsChanged when a choice is committed. onCreate
 * copies the current SurahActivity values into working fields. ListAdapter draws each row by its
 * fixed position, and the item-click listener dispatches on that same position to color and font
 * pickers, the size dialogs built in onCreateDialog, the translation picker, the language dialog
 * in dialoge() and the toggles. Pickers edit a working copy, OK commits it, Cancel restores it,
 * and each change ends by setting a fresh adapter so the rows redraw.
 */
package com.evvivan.urduQuran.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eAlim.utils.ArabicUtilities;
import com.eAlim.utils.DownloadCallback;
import com.eAlim.utils.SyncedDownloader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.evvivan.urduQuran.ClsBook;
import com.evvivan.urduQuran.R;
import com.evvivan.urduQuran.helper.AdHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Row positions form a contract kept in three places: the index in settingItems, the branch in
 * ListAdapter.getView and the branch in the item-click listener. Inserting or removing a row
 * shifts all three, so they must be changed together.
 */
public class SettingsActivity extends AppCompatActivity implements DownloadCallback {

    static SparseBooleanArray CheCked;
    /**
     * Destination paths from the last downloadDataFile call, in the same order as the download
     * links built alongside them.
     */
    static String[] arrDesFiles;
    /**
     * Index into arrTranslations and transNames for the translation being chosen or downloaded.
     * Because it is static, a recreated instance still sees the choice made before a download
     * began.
     */
    static int transID;

    /**
     * Values the size sliders currently show. They reach SurahActivity only through the size
     * dialog's OK button.
     */
    int sizeArb = 0, sizeTrns = 0;
    /**
     * Preview label inside whichever size dialog was built last. onCreateDialog assigns it before
     * getLangTextForSizeSettings writes to it.
     */
    private TextView textTransView;

    private String[] txtSize = { "12", "14", "15", "16", "18", "20", "25", "30", "35", "40", "50" };

    /**
     * Display names parallel to colorValues: index i names the RGB triple colorValues[i], so both
     * arrays must keep the same order and the same length of 18.
     */
    private String[] colors = { "White", "Yellow", "Fuchsia", "Red", "Silver",
            "Gray", "Olive", "Purple", "Maroon", "Aqua", "Lime", "Teal",
            "Green", "Blue", "Navy", "Black", "Light Blue", "Off White"

    };

    /**
     * Set to 1 before the Arabic size dialog opens and to 4 before the translation one. The Arabic
     * slider listener reacts only while it is 1.
     */
    private int textsizeid = 0;

    /**
     * Row labels for the list. The array length fixes how many rows the adapter produces, and each
     * index is the position that getView and the click listener test for.
     */
    public String[] settingItems = { "Arabic Font Settings", "Arabic Text Size ", "Arabic Text Color ","Arabic Font","Translation Font Settings", "Translation Size ",
            "Translation Color ", "Background Settings", "Background Color ",
            "Selected Ayah Color ", "Bookmark Bg Color ",
            "Translation ON/OFF Settings", "Translation ",
            "Show/Hide Translation " };
    
    
    /**
     * Choices in the Arabic font dialog. getFontIndex matches a stored font name against these
     * entries, ignoring case.
     */
    public String[] fontsList = { "Flash", "Aseer", "Trad Arabic" };
    /**
     * Working copy of the Arabic font name. The font dialog changes it, OK copies it to
     * SurahActivity.arabicFont, and Cancel reloads it from there.
     */
    public String fontNameSelected;

    public String[] settingItemsArabic = { "Arabic Font SettingsActivity ",
            "Arabic Text Size / \u062d\u062c\u0645 \u0627\u0644\u0646\u0635 \u0639\u0631\u0628\u064a\u0629",
            "Arabic Text Color / \u0644\u0648\u0646 \u0627\u0644\u0646\u0635 \u0639\u0631\u0628\u064a\u0629",
            "Reshaper ON/OFF",
            "Translation Font SettingsActivity",
            "Translation Size / \u062d\u062c\u0645 \u0627\u0644\u0646\u0635 \u0644\u0644\u062a\u0631\u062c\u0645\u0629",
            "Translation Color / \u0644\u0648\u0646 \u0627\u0644\u0646\u0635 \u0644\u0644\u062a\u0631\u062c\u0645\u0629",
            "Background SettingsActivity",
            "Background Color /  \u0644\u0648\u0646 \u0627\u0644\u062e\u0644\ufffd?\u064a\u0629",
            "Selected Ayah Color / \u0644\u0648\u0646 \u0622\u064a\u062a \u0627\u0644\u0645\u062e\u062a\u0627\u0631\u0629",
            "Bookmark Bg Color / \u0644\u0648\u0646 \u0627\u0644\u062e\u0644\ufffd?\u064a\u0629 \u0627\u0644\u0639\u0644\u0627\u0645\u0627\u062a",
            "Translation ON/OFF SettingsActivity",
            "Translation / \u0627\u0644\u062a\u0631\u062c\u0645\u0629",
            "Show/Hide Translation /\u0639\u0631\u0636/\u0625\u062e\ufffd?\u0627\u0621/\u0627\u0644\u062a\u0631\u062c\u0645\u0629",
            "Other SettingsActivity",
            "Hide Notification Bar / \u0625\u062e\ufffd?\u0627\u0621 \u0634\u0631\u064a\u0637 \u0625\u0639\u0644\u0627\u0645",
            "Hide Surah Slide Bar / \u0625\u062e\ufffd?\u0627\u0621 \u0634\u0631\u064a\u0637 \u0633\u0648\u0631\u0629 \u0627\u0644\u0634\u0631\u064a\u062d\u0629",
            "Hide Tool Bar / \u0625\u062e\ufffd?\u0627\u0621 \u0634\u0631\u064a\u0637 \u0627\u0644\u0623\u062f\u0648\u0627\u062a",
            "Enable Screen Time Out / \u062a\u0645\u0643\u064a\u0646 \u0645\u0647\u0644\u0629 \u0627\u0644\u0634\u0627\u0634\u0629",
            "Orientation SettingsActivity", "Fix Orientation", "Landscape" };  

    /**
     * Working copies of SurahActivity's display values, filled in onCreate. The color dialogs
     * change these while open, and OK copies them back.
     */
    public int settingarbTxtSize;
    public int settingarbTxtColor;
    public int settingtransTxtSize;
    public int settingtransTxtColor;
    public int settingbackgroundColor;
    public int settingselectedAyahColor;
    public int settingBookmarkColor;
    public String settingsRootPath;
    public static boolean reshaperflag = true;
    public int surahSlider;

    public static String rootPathName = "Ist Storage Card";
    /**
     * Folder holding the translation .jbk files and the script font .dat files. The picker checks
     * file existence here, and downloads are written here.
     */
    private static String SDCARD_PATH = "/sdcard/Takbir/Translations/";
    /**
     * Static, so a download started by one instance outlives the activity being recreated.
     * onCreate reattaches it, and downloadResponse clears it for statuses 2, 3 and 4.
     */
    private static SyncedDownloader dwn = null;
    public static int backState = 0;
    /**
     * Together with checkboxIndex, remembers which toggle row was last used. onCreate can then
     * scroll back to that row once and clear the flag.
     */
    private static boolean bCheckboxEnabled = false;
    /**
     * Sample translation line shown in the size preview. Because it is static, a failed file read
     * leaves the previous sample in place.
     */
    public static String mLangText = "";
    private static int checkboxIndex = 0;
    /**
     * 0 requests portrait and 1 landscape. The value is applied only while fixed is true, both in
     * onResume and when position 21 is tapped.
     */
    public static int orientation = 0;
    public static boolean fixed = false;
    /**
     * Checked state of the three languages in dialoge(): index 0 Arabic, 1 Urdu, 2 English.
     * getView for row 13 rebuilds it from SurahActivity's codes, and the dialog then reads it.
     */
    public static boolean[] states = { true, true, true };

    public String listValue;
    int screenWidth;
    int screenHeight;

    private int indexShowHide;
    private TextView TitleTextView;
    String lang;

    public static int settingorientation;
    public static int[] arrtrans;
    /**
     * Reassigned by every getView call, so it refers to the checkbox of the row built most
     * recently.
     */
    CheckedTextView checkedTV;

    /**
     * Holds either FLAG_FULLSCREEN or FLAG_FORCE_NOT_FULLSCREEN from WindowManager.LayoutParams.
     * It is mirrored into SurahActivity.hidebarValue whenever it changes.
     */
    public int hideBar;

    public String[] rootPathItems = { "Phone Memory", "1st Storage Card",
            "2nd Storage Card" };
    public String[] rootPaths = { Environment.getRootDirectory()
            + "/Takbir/", "/sdcard/Takbir/", "/sdcard/sdcard/Takbir/" };
    /**
     * RGB triples for colors. The dialogs turn index i into an opaque color with Color.argb(255,
     * r, g, b); for example, index 14 (Navy) gives argb(255, 0, 0, 128).
     */
    private int[][] colorValues = { { 255, 255, 255 }, { 255, 255, 0 },
            { 255, 0, 255 }, { 255, 0, 0 }, { 192, 192, 192 },
            { 128, 128, 128 }, { 128, 128, 0 }, { 128, 0, 128 },
            { 128, 0, 0 }, { 0, 255, 255 }, { 0, 255, 0 }, { 0, 128, 128 },
            { 0, 128, 0 }, { 0, 0, 255 }, { 0, 0, 128 }, { 0, 0, 0 },
            { 51, 153, 255 }, { 228, 237, 243 } };

    /**
     * Translation names, looked up on disk as SDCARD_PATH + name + ".jbk" and used as the value
     * written to SurahActivity.langName.
     */
    private String[] arrTranslations = { "Urdu" };
    /**
     * Labels shown in the translation picker, rebuilt from arrTranslations each time it opens. An
     * entry gains the suffix " (Download)" when its files are missing, and the OK handler tests
     * for that suffix.
     */
    private String[] transNames = { "Urdu" };
    
    private NativeExpressAdView nativeExpressAdView;
    private InterstitialAd interstitialAd;
    private AdHelper adHelper;

    private ListView listSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);
        // Initializes the mobile ads SDK with the id stored in native_ad_id before AdHelper is
        // given the ad view.
        MobileAds.initialize(this, getResources().getString(R.string.native_ad_id));
        adHelper = new AdHelper();
        nativeExpressAdView = (NativeExpressAdView) findViewById(R.id.ad_view);
        adHelper.createAndShowNative(this, nativeExpressAdView, View.GONE);
        // The toggle values start from SurahActivity so the checkbox rows show the current state.
        hideBar = SurahActivity.hidebarValue;
        surahSlider = SurahActivity.hideSurahSlider;
        Window win = getWindow();
        // The screen is kept on unless screen time-out has been enabled, which is the flag that
        // position 18 toggles.
        if(!SurahActivity.bScreenTimeOut)
        	win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		toolbar = (Toolbar)findViewById(R.id.toolbar);		
    	toolbar.setTitleTextColor(getResources().getColor(R.color.colorTitle));				
    	toolbar.setTitle("Settings");
    			
    	setSupportActionBar(toolbar); 		
    	// The up arrow arrives in onOptionsItemSelected as android.R.id.home and behaves like
    	// back.
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Snapshot of the current values. Pickers edit these copies, OK writes them back to
        // SurahActivity, and Cancel reloads them from it, so a cancelled dialog changes nothing.
        settingarbTxtSize = SurahActivity.arbTxtSize;
        settingarbTxtColor = SurahActivity.arbTxtColor;
        settingtransTxtSize = SurahActivity.transTxtSize;
        settingtransTxtColor = SurahActivity.transTxtColor;
        settingbackgroundColor = SurahActivity.backgroundColor;
        settingselectedAyahColor = SurahActivity.selectedAyahColor;
        settingBookmarkColor = SurahActivity.bookmarkColor;
        settingsRootPath = SurahActivity.rootPath;
        fontNameSelected = SurahActivity.arabicFont;

        Typeface.createFromAsset(getAssets(),
                "Font/PDMS_IslamicFont.ttf");

        // Reattach a download still running from a previous instance
        if (dwn != null) {
            int status = dwn.getStatus();
            // Only status 0 is reattached; a downloader in any other state is left as it is.
            if (status == 0) {
                dwn.setNewContext(this);
                dwn.showDialog();
            }
        }

        listSettings = (ListView) findViewById(R.id.listMenu);
        try {
            // R.layout.activity_home is only handed to the ArrayAdapter constructor; getView
            // inflates settings_content itself for every row.
            ListAdapter mListAdapter = new ListAdapter(
                    this, R.layout.activity_home, settingItems);

            listSettings.setAdapter(mListAdapter);
            // The flag is set by a toggle row before the activity is rebuilt and consumed here
            // once, so only the first build scrolls to checkboxIndex.
            if (bCheckboxEnabled) {
                bCheckboxEnabled = false;
                listSettings.setSelection(checkboxIndex);
            }
            listSettings
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                             // Positions follow settingItems. Header positions 0, 4, 7 and 11 have
                             // no branch, so tapping them does nothing.
                             if (position == 1) {
                                textsizeid = 1;
                                // removeDialog discards the cached managed dialog, so
                                // onCreateDialog runs again and the slider starts from the current
                                // SurahActivity.arbTxtSize instead of the value left from the last
                                // opening.
                                removeDialog(DIALOG_ARB_SIZE_ID);
                                showDialog(DIALOG_ARB_SIZE_ID);
                            } else if (position == 2) {

                                // Single-choice color picker. The preselected entry comes from
                                // GetColorIndex applied to the working copy, so a color outside
                                // the table preselects White.
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        SettingsActivity.this);
                                builder.setTitle("Arabic Text Color Settings");
                                builder.setSingleChoiceItems(
                                        colors,
                                        GetColorIndex(settingarbTxtColor),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int index) {
                                                // A tap only changes the working copy, from the
                                                // tapped index's RGB triple; nothing reaches
                                                // SurahActivity until OK.
                                                settingarbTxtColor = Color
                                                        .argb(255,
                                                                colorValues[index][0],
                                                                colorValues[index][1],
                                                                colorValues[index][2]);

                                            }
                                        });

                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                // Commits the working color and flags the change.
                                                // The new adapter then redraws row 2 with the
                                                // committed color name.
                                                SurahActivity.arbTxtColor = settingarbTxtColor;

                                                SurahActivity.isSettingsChanged = true;
                                                ListAdapter mListAdapter = new ListAdapter(
                                                        SettingsActivity.this,
                                                        R.layout.activity_home,
                                                        settingItems);
                                                listSettings
                                                        .setAdapter(mListAdapter);

                                            }
                                        });
                                builder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                // Cancel reloads the working copy from
                                                // SurahActivity, discarding any color tapped in this
                                                // dialog.
                                                settingarbTxtColor = SurahActivity.arbTxtColor;
                                                ListAdapter mListAdapter = new ListAdapter(
                                                        SettingsActivity.this,
                                                        R.layout.activity_home,
                                                        settingItems);
                                                listSettings
                                                        .setAdapter(mListAdapter);

                                            }
                                        });

                                builder.show();
                            } else if (position==3){
                            	 // Font picker using the same edit-then-commit pattern.
                            	 // getFontIndex falls back to 0 (Flash) when the stored name
                            	 // matches no entry.
                            	 AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                                 builder.setTitle("Arabic Text Font Settings");
                                 builder.setSingleChoiceItems(fontsList, getFontIndex(fontNameSelected),
                                 		new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int index) {

                                            	 fontNameSelected = fontsList[index];
                                             }
                                         });

                                 builder.setPositiveButton("OK",
                                         new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {
                                            	 // Commits the chosen font name to SurahActivity and
                                            	 // flags the change; row 3 then shows the new name.
                                            	 SurahActivity.arabicFont = fontNameSelected;

                                                 SurahActivity.isSettingsChanged = true;
                                                 ListAdapter mListAdapter = new ListAdapter(SettingsActivity.this,R.layout.activity_home, settingItems);
                                                 listSettings.setAdapter(mListAdapter);

                                             }
                                         });
                                 builder.setNegativeButton("Cancel",
                                         new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int which) {
                                            	 // Cancel restores the working font from the
                                            	 // committed one.
                                            	 fontNameSelected = SurahActivity.arabicFont;
                                                 ListAdapter mListAdapter = new ListAdapter(SettingsActivity.this,R.layout.activity_home, settingItems);
                                                 listSettings.setAdapter(mListAdapter);

                                             }
                                         });
                                 builder.show();
                                
                                
                            }  else if (position == 5) {
                                // Any value other than 1 keeps the Arabic slider listener inert.
                                // The translation slider listener does not look at textsizeid.
                                textsizeid = 4;

                                // Same remove-then-show sequence as the Arabic size dialog, so the
                                // slider starts from SurahActivity.transTxtSize.
                                removeDialog(DIALOG_TRANS_SIZE_ID);
                                showDialog(DIALOG_TRANS_SIZE_ID);
                            } else if (position == 6) {

                                // Translation color picker with the same working-copy pattern as
                                // the Arabic one, based on settingtransTxtColor.
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        SettingsActivity.this);
                                builder.setTitle("Arabic Translation Color Settings");
                                builder.setSingleChoiceItems(
                                        colors,
                                        GetColorIndex(settingtransTxtColor),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int index) {
                                                settingtransTxtColor = Color
                                                        .argb(255,
                                                                colorValues[index][0],
                                                                colorValues[index][1],
                                                                colorValues[index][2]);

                                            }
                                        });

                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                SurahActivity.transTxtColor = settingtransTxtColor;

                                                SurahActivity.isSettingsChanged = true;
                                                ListAdapter mListAdapter = new ListAdapter(
                                                        SettingsActivity.this,
                                                        R.layout.activity_home,
                                                        settingItems);
                                                listSettings
                                                        .setAdapter(mListAdapter);

                                                // Setting a new adapter rebuilds every row;
                                                // setSelection brings row 6 back into view.
                                                listSettings.setSelection(6);
                                            }
                                        });
                                builder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                settingtransTxtColor = SurahActivity.transTxtColor;
                                                ListAdapter mListAdapter = new ListAdapter(
                                                        SettingsActivity.this,
                                                        R.layout.activity_home,
                                                        settingItems);
                                                listSettings
                                                        .setAdapter(mListAdapter);

                                            }
                                        });

                                builder.show();
                            } else if (position == 8) {

                                // Background color picker; OK commits the choice to
                                // SurahActivity.backgroundColor.
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        SettingsActivity.this);
                                builder.setTitle("Background Color Settings");
                                builder.setSingleChoiceItems(
                                        colors,
                                        GetColorIndex(settingbackgroundColor),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int index) {
                                                settingbackgroundColor = Color
                                                        .argb(255,
                                                                colorValues[index][0],
                                                                colorValues[index][1],
                                                                colorValues[index][2]);

                                            }
                                        });

                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                SurahActivity.backgroundColor = settingbackgroundColor;

                                                SurahActivity.isSettingsChanged = true;
                                                ListAdapter mListAdapter = new ListAdapter(
                                                        SettingsActivity.this,
                                                        R.layout.activity_home,
                                                        settingItems);
                                                listSettings
                                                        .setAdapter(mListAdapter);
                                                // Scrolls back to the background row after the list
                                                // is rebuilt.
                                                listSettings.setSelection(8);
                                            }
                                        });
                                builder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                settingbackgroundColor = SurahActivity.backgroundColor;
                                                ListAdapter mListAdapter = new ListAdapter(
                                                        SettingsActivity.this,
                                                        R.layout.activity_home,
                                                        settingItems);
                                                listSettings
                                                        .setAdapter(mListAdapter);

                                            }
                                        });

                                builder.show();
                            } else if (position == 9) {

                                // Picker for the highlight color of the selected ayah; OK commits
                                // the choice to SurahActivity.selectedAyahColor.
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        SettingsActivity.this);
                                builder.setTitle("Selected Ayah Color Settings");
                                builder.setSingleChoiceItems(
                                        colors,
                                        GetColorIndex(settingselectedAyahColor),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int index) {
                                                settingselectedAyahColor = Color
                                                        .argb(255,
                                                                colorValues[index][0],
                                                                colorValues[index][1],
                                                                colorValues[index][2]);

                                            }
                                        });

                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                SurahActivity.selectedAyahColor = settingselectedAyahColor;

                                                SurahActivity.isSettingsChanged = true;
                                                ListAdapter mListAdapter = new ListAdapter(
                                                        SettingsActivity.this,
                                                        R.layout.activity_home,
                                                        settingItems);
                                                listSettings
                                                        .setAdapter(mListAdapter);
                                                listSettings.setSelection(9);
                                            }
                                        });
                                builder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                settingselectedAyahColor = SurahActivity.selectedAyahColor;
                                                ListAdapter mListAdapter = new ListAdapter(
                                                        SettingsActivity.this,
                                                        R.layout.activity_home,
                                                        settingItems);
                                                listSettings
                                                        .setAdapter(mListAdapter);
                                            }
                                        });

                                builder.show();
                            } else if (position == 10) {

                                // Bookmark background color picker; OK commits the choice to
                                // SurahActivity.bookmarkColor.
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        SettingsActivity.this);
                                builder.setTitle("Bookmark Background Color Settings");
                                builder.setSingleChoiceItems(
                                        colors,
                                        GetColorIndex(settingBookmarkColor),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int index) {
                                                settingBookmarkColor = Color
                                                        .argb(255,
                                                                colorValues[index][0],
                                                                colorValues[index][1],
                                                                colorValues[index][2]);

                                            }
                                        });

                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                SurahActivity.bookmarkColor = settingBookmarkColor;

                                                SurahActivity.isSettingsChanged = true;
                                                ListAdapter mListAdapter = new ListAdapter(
                                                        SettingsActivity.this,
                                                        R.layout.activity_home,
                                                        settingItems);
                                                listSettings
                                                        .setAdapter(mListAdapter);
                                                listSettings.setSelection(10);
                                            }
                                        });
                                builder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                settingBookmarkColor = SurahActivity.bookmarkColor;
                                                ListAdapter mListAdapter = new ListAdapter(
                                                        SettingsActivity.this,
                                                        R.layout.activity_home,
                                                        settingItems);
                                                listSettings
                                                        .setAdapter(mListAdapter);
                                            }
                                        });

                                builder.show();
                            }
                             else if (position == 12) {
                                // Translation picker. Each entry is labelled by whether its data
                                // file, and for some scripts a font file, already exists under
                                // SDCARD_PATH.
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        SettingsActivity.this);
                                builder.setTitle("Select Translation");

                                // Preselects the current translation. It stays 0 when
                                // SurahActivity.langName matches no entry.
                                int index = 0;
                                for (int i = 0; i < transNames.length; i++) {
                                    transNames[i] = arrTranslations[i];
                                    File file = new File(SDCARD_PATH
                                            + arrTranslations[i] + ".jbk");
                                    if (arrTranslations[i].equals(SurahActivity.langName)) {
                                        index = i;
                                        // transID is primed with the current translation, so
                                        // pressing OK without tapping keeps it.
                                        transID = i;
                                    }

                                    // A translation counts as present when its .jbk exists;
                                    // English-DrMohsin is treated as present even without a file.
                                    if (file.exists()
                                            || arrTranslations[i]
                                                    .equals("English-DrMohsin")) {
                                        // Some scripts need an extra font file: Bengali uses
                                        // Bangla.dat, Hindi, Tamil and Malayalam share akshar.dat,
                                        // and Hausa and Azerbaijani use eAlimTrans.dat. A missing
                                        // font marks the entry for download even when the .jbk
                                        // exists.
                                        if (arrTranslations[i].equals("Bengali")
                                                || arrTranslations[i]
                                                        .equals("Hindi")
                                                || arrTranslations[i]
                                                        .equals("Tamil")
                                                || arrTranslations[i]
                                                        .equals("Malayalam")
                                                || arrTranslations[i]
                                                        .equals("Hausa")
                                                || arrTranslations[i]
                                                        .equals("Azerbaijani")) {
                                            File fontFile = null;
                                            if (arrTranslations[i]
                                                    .equals("Bengali"))
                                                fontFile = new File(
                                                        "/sdcard/Takbir/Translations/Bangla.dat");
                                            else if (arrTranslations[i]
                                                    .equals("Hindi")
                                                    || arrTranslations[i]
                                                            .equals("Tamil")
                                                    || arrTranslations[i]
                                                            .equals("Malayalam"))
                                                fontFile = new File(
                                                        "/sdcard/Takbir/Translations/akshar.dat");
                                            else if (arrTranslations[i]
                                                    .equals("Hausa")
                                                    || arrTranslations[i]
                                                            .equals("Azerbaijani")
                                                    || arrTranslations[i]
                                                            .equals("Portuguese"))
                                                fontFile = new File(
                                                        "/sdcard/Takbir/Translations/eAlimTrans.dat");

                                            if (!fontFile.exists()) {
                                                transNames[i] = arrTranslations[i]
                                                        + " (Download)";
                                            }
                                        }
                                    } else {
                                        // With no .jbk on disk the entry is always offered for
                                        // download.
                                        transNames[i] = arrTranslations[i]
                                                + " (Download)";
                                    }

                                }

                                builder.setSingleChoiceItems(transNames, index,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int index) {
                                                // transID follows the tapped entry. It indexes both
                                                // transNames and arrTranslations, which line up one
                                                // to one.
                                                transID = index;
                                            }
                                        });

                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The suffix test decides what happens. Missing
                                                // files go to downloadDataFile; otherwise
                                                // downloadResponse(2) switches the translation at
                                                // once, the same path a finished download reports.
                                                if (transNames[transID].endsWith(" (Download)"))
                                                    downloadDataFile();
                                                else
                                                    downloadResponse(2);
                                            }
                                        });
                                builder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                            }
                                        });

                                builder.show();
                            } else if (position == 13) {


                                // Language show/hide uses a multi-choice dialog, and its choices
                                // are written as they are tapped.
                                dialoge();

                            } else if (position == 15) {
                                // Switches between the two window flags and mirrors the result
                                // into SurahActivity.hidebarValue. Turning full screen off also
                                // clears isSettingsChanged and the scroll flag.
                                if (hideBar == WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) {
                                    hideBar = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                                    SurahActivity.isSettingsChanged = true;
                                    bCheckboxEnabled = true;
                                } else {
                                    hideBar = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
                                    SurahActivity.isSettingsChanged = false;
                                    bCheckboxEnabled = false;
                                }

                                SurahActivity.hidebarValue = hideBar;

                                checkboxIndex = 15;

                                ListAdapter mListAdapter = new ListAdapter(
                                        SettingsActivity.this,
                                        R.layout.activity_home, settingItems);
                                listSettings.setAdapter(mListAdapter);
                                listSettings.setSelection(15);

                            } else if (position == 16) {
                                // surahSlider alternates between 0 and 1, and getView checks row
                                // 16 when it is 1.
                                if (surahSlider == 0)
                                    surahSlider = 1;
                                else
                                    surahSlider = 0;

                                SurahActivity.hideSurahSlider = surahSlider;

                                SurahActivity.isSettingsChanged = true;
                                bCheckboxEnabled = true;
                                checkboxIndex = 16;

                                ListAdapter mListAdapter = new ListAdapter(
                                        SettingsActivity.this,
                                        R.layout.activity_home, settingItems);
                                listSettings.setAdapter(mListAdapter);
                                listSettings.setSelection(16);
                            } else if (position==17){
                            	checkedTV.setText("Hide Tool Bar");
                         
                            	// Flips SurahActivity.bHideQuranBar; getView checks row 17 while
                            	// it is true.
                            	if(SurahActivity.bHideQuranBar)
                            		SurahActivity.bHideQuranBar = false;
                            	else
                            		SurahActivity.bHideQuranBar = true;
                            
                                bCheckboxEnabled = true;
                                checkboxIndex = 17;
                            	ListAdapter mListAdapter = new ListAdapter(
                                        SettingsActivity.this,
                                        R.layout.activity_home, settingItems);
                                listSettings.setAdapter(mListAdapter);
                                listSettings.setSelection(17);
                            	
                            } else if(position==18){
                            	// While bScreenTimeOut is false, onCreate keeps the screen on;
                            	// flipping it to true lets the screen time out.
                            	if(!SurahActivity.bScreenTimeOut)
                            		SurahActivity.bScreenTimeOut = true;
                            	else
                            		SurahActivity.bScreenTimeOut = false;
                            	
                            	SurahActivity.isSettingsChanged = true;
                            	bCheckboxEnabled = true;
                            	checkboxIndex = 18;

                            	ListAdapter mListAdapter = new ListAdapter(SettingsActivity.this, R.layout.activity_home, settingItems);
                                listSettings.setAdapter(mListAdapter);
                                listSettings.setSelection(18);
                            	

                            } else if (position == 20) {
                                // fixed is static, so the orientation lock lasts across instances,
                                // and onResume reapplies the stored orientation while it is set.
                                if (fixed == false)
                                    fixed = true;
                                else
                                    fixed = false;
                                ListAdapter mListAdapter = new ListAdapter(
                                        SettingsActivity.this,
                                        R.layout.activity_home, settingItems);
                                listSettings.setAdapter(mListAdapter);
                                listSettings.setSelection(20);
                            } else if (position == 21) {

                                // Orientation changes only while fixed is set; the request applies
                                // at once and the stored value is kept for onResume. Example: with
                                // fixed true and orientation 1, portrait is requested and
                                // orientation becomes 0.
                                if (fixed) {
                                    if (orientation == 1) {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                        orientation = 0;
                                    } else {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                        orientation = 1;
                                    }
                                }
                                ListAdapter mListAdapter = new ListAdapter(
                                        SettingsActivity.this,
                                        R.layout.activity_home, settingItems);
                                listSettings.setAdapter(mListAdapter);
                                listSettings.setSelection(21);
                            }

                        }
                    });
        } catch (Exception e) {
        }


    }


    /**
     * Shows the language dialog, checked from states. Each tap turns the three checks into
     * SurahActivity.stateShowHide and stateShowHideTranslationLang immediately, and OK only
     * redraws row 13. The click handler ignores the return value.
     */
    public AlertDialog dialoge() {
        String[] language = {"Arabic", "Urdu", "English"};

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle("Select Languages");
        builder.setMultiChoiceItems(language, states, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item, boolean state) {

                if(state){
                    // Records the new check state for the tapped language before the codes are
                    // derived.
                    states[item] = true;
                } else {
                    states[item] = false;
                }

                // At least one language must stay visible
                if (!states[0] && !states[1] && !states[2])
                    states[0] = true;

                // Arabic shown gives stateShowHide 0, otherwise 2. The translation code is 0 for
                // Urdu only, 1 for English only, 2 for both and 3 for neither. Example: Arabic and
                // English checked gives 0 and 1.
                if(states[0]){
                    SurahActivity.stateShowHide = 0;
                    int translationLang;
                    if (states[1] && states[2])
                        translationLang = 2;

                    else if(states[1] && !states[2])
                        translationLang = 0;
                    else if(!states[1] && states[2])
                        translationLang = 1;
                    else {
                        translationLang = 3;
                    }
                    SurahActivity.stateShowHideTranslationLang = translationLang;
                }
                else {

                    // With Arabic hidden, the guard above leaves at least one translation checked,
                    // so the final else can only mean English alone, code 1.
                    SurahActivity.stateShowHide = 2;
                    int translationLang;
                    if (states[1] && states[2]) {
                        translationLang = 2;
                    }
                    else if(states[1] && !states[2]){
                        translationLang = 0;
                    }
                    else
                        translationLang = 1;

                    SurahActivity.stateShowHideTranslationLang = translationLang;
                }
            }
        });

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int id) {
                        // The codes were already written on each tap, so OK only rebuilds the
                        // list; the dialog has no Cancel that could undo them.
                        ListAdapter mListAdapter = new ListAdapter(
                                SettingsActivity.this,
                                R.layout.activity_home,
                                settingItems);
                        listSettings
                        .setAdapter(mListAdapter);
                        listSettings.setSelection(13);
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return null;
    }


    /**
     * Fills the size preview with a sample line in the current translation and the typeface that
     * translation needs. textTransView must already be set by onCreateDialog.
     */
    private void getLangTextForSizeSettings() {
        if (SurahActivity.langName.equals("English-DrMohsin")
                || SurahActivity.langName.equals("English-Pickthall")
                || SurahActivity.langName.equals("English-Yousaf")) {
            // English translations get a fixed sample and keep the default typeface.
            mLangText = "All the praises and thanks be to Allah";
            textTransView.setText(mLangText);
        } else {
            ClsBook clsBook = new ClsBook();
            ArrayList<InputStream> aList1st = new ArrayList<InputStream>();
            InputStream iStream;
            try {
                iStream = new FileInputStream(SDCARD_PATH + SurahActivity.langName
                        + ".jbk");
                aList1st.add(iStream);
                clsBook.load_bookfromFiles(aList1st);
                mLangText = clsBook.getChapterData(0).split("\n")[1];
                mLangText = mLangText.substring(mLangText.indexOf(".") + 1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Scripts needing a downloaded font get a typeface built from the matching .dat file.
            // If loading fails the exception is ignored and the current typeface stays.
            if (SurahActivity.langName.equals("Tamil") || SurahActivity.langName.equals("Malayalam")
                    || SurahActivity.langName.equals("Hindi")) {
                try {
                    Typeface trnsFont = Typeface
                            .createFromFile("/sdcard/Takbir/Translations/akshar.dat");
                    textTransView.setTypeface(trnsFont);
                } catch (Exception e) {
                }
            } else if (SurahActivity.langName.equals("Bengali")) {
                try {
                    Typeface trnsFont = Typeface
                            .createFromFile("/sdcard/Takbir/Translations/Bangla.dat");
                    textTransView.setTypeface(trnsFont);
                } catch (Exception e) {
                }
            } else if (SurahActivity.langName.equals("Hausa")
                    || SurahActivity.langName.equals("Azerbaijani")
                    || SurahActivity.langName.equals("Portuguese")) {
                try {
                    Typeface trnsFont = Typeface
                            .createFromFile("/sdcard/Takbir/Translations/eAlimTrans.dat");
                    textTransView.setTypeface(trnsFont);
                } catch (Exception e) {
                }
            } else if (SurahActivity.langName.equals("Urdu")) {
                // Urdu uses the bundled asset font, and carriage returns and newlines are removed
                // so the sample stays on one line.
                Typeface trnsFont = Typeface.createFromAsset(getAssets(),
                        "Font/PDMS_IslamicFont.ttf");
                textTransView.setTypeface(trnsFont);

                mLangText = mLangText.replace("\r", "");
                mLangText = mLangText.replace("\n", "");
            }

            textTransView.setText(mLangText);

        }
    }
    
    
   

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reapplies a locked orientation each time the screen returns to the foreground: 0 gives
     * portrait and any other value gives landscape.
     */
    protected void onResume() {
        super.onResume();
        if (fixed) {
            if (orientation == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

    }

    /**
     * Ids of the managed dialogs built in onCreateDialog. The click listener removes and shows
     * them by these ids.
     */
    static final int DIALOG_ARB_SIZE_ID = 1;
    static final int DIALOG_TRANS_SIZE_ID = 2;

    /**
     * Builds both size dialogs from custom_trans_size_dialog: a slider from 0 to 50, a size label
     * and a preview text. The slider edits sizeArb or sizeTrns, OK copies that value to
     * SurahActivity and redraws the list, and Cancel just closes. A failure while building, or an
     * unknown id, returns null.
     */
    protected Dialog onCreateDialog(int id) {
        AlertDialog alertDialog = null;
        LayoutInflater layout;
        View v;
        AlertDialog.Builder mBuilder;
        Typeface font;
        SeekBar seekBararbSize;
        TextView textarbSize;
        Button btOk;

        switch (id) {
            case DIALOG_ARB_SIZE_ID:
                 {
                    // Held in a final local so the button listeners can close the dialog they
                    // belong to.
                    final AlertDialog finaldialog;
                    try {
                        layout = LayoutInflater.from(this);
                        v = layout.inflate(R.layout.custom_trans_size_dialog,
                                null);
                        mBuilder = new AlertDialog.Builder(this);
                        mBuilder.setTitle("Arabic Text Size");
                        mBuilder.setView(v);
                        alertDialog = mBuilder.create();
                        font = Typeface.createFromAsset(getAssets(),
                                "Font/PDMS_IslamicFont.ttf");

                        seekBararbSize = (SeekBar) v
                                .findViewById(R.id.TransSizeSeekBar);
                        textarbSize = (TextView) v
                                .findViewById(R.id.txtTransSize);
                        textTransView = (TextView) v
                                .findViewById(R.id.txtTransView);

                        // Starts from the committed size, so a slider change that ended in Cancel
                        // is not carried over.
                        sizeArb = SurahActivity.arbTxtSize;
                        textarbSize.setText("Size " + sizeArb);

                        // Sets up the translation sample and its typeface, which the lines below
                        // replace with the Arabic sample in the bundled font, black and centred.
                        getLangTextForSizeSettings();
                        seekBararbSize.setMax(50);

                        textTransView.setTypeface(font);
                        textTransView.setTextSize(sizeArb);

                        // The preview shows a fixed Arabic phrase passed through
                        // ArabicUtilities.reshape, with newlines removed from the result.
                        textTransView
                                .setText(ArabicUtilities
                                        .reshape(
                                                "\u0628\u0650\u0633\u06e1\u0645\u0650 \u0671\u0644\u0644\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u06e1\u0645\u064e\u0640\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645")
                                        .replace("\n", ""));
                        textTransView.setTextColor(Color.BLACK);
                        textTransView.setGravity(Gravity.CENTER);

                        // Setting the progress can fire the listener below, which rewrites the
                        // label and preview with the same value.
                        seekBararbSize.setProgress(sizeArb);
                        seekBararbSize
                                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                    @Override
                                    public void onStopTrackingTouch(
                                            SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onStartTrackingTouch(
                                            SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onProgressChanged(
                                            SeekBar seekBar, int progress,
                                            boolean fromUser) {
                                        // Acts only while textsizeid is 1. The progress is used
                                        // directly as the text size, so its range is 0 to 50.
                                        if (textsizeid == 1) {
                                            sizeArb = progress;
                                            textarbSize.setText("Size "
                                                    + sizeArb);
                                            textTransView.setTextSize(sizeArb);
                                        }
                                    }
                                });
                        btOk = (Button) v.findViewById(R.id.ButtonOk);
                        finaldialog = alertDialog;
                        btOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Commits the slider value, flags the change and redraws the list
                                // so row 1 shows the new size in brackets.
                                SurahActivity.arbTxtSize = sizeArb;
                                SurahActivity.isSettingsChanged = true;
                                ListAdapter mListAdapter = new ListAdapter(SettingsActivity.this, R.layout.activity_home, settingItems);
                                listSettings.setAdapter(mListAdapter);
                                finaldialog.cancel();

                            }
                        });
                        Button btCancel = (Button) v.findViewById(R.id.ButtonCancel);
                        btCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Cancel only closes. sizeArb is reloaded from SurahActivity the
                                // next time the dialog is rebuilt.
                                finaldialog.cancel();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertDialog = null;
                    }

                    break;
                }

            case DIALOG_TRANS_SIZE_ID:
                 {
                    LayoutInflater layout1;
                    final AlertDialog finaldialog;
                    SeekBar seekBarTransSize;
                    TextView textTransSize;
                    Button btOk1;

                    try {

                        layout1 = LayoutInflater.from(this);
                        v = layout1.inflate(R.layout.custom_trans_size_dialog,
                                null);
                        mBuilder = new AlertDialog.Builder(this);
                        mBuilder.setTitle("Translation Text Size");
                        mBuilder.setView(v);
                        alertDialog = mBuilder.create();

                        seekBarTransSize = (SeekBar) v
                                .findViewById(R.id.TransSizeSeekBar);
                        textTransSize = (TextView) v
                                .findViewById(R.id.txtTransSize);
                        textTransView = (TextView) v
                                .findViewById(R.id.txtTransView);

                        // Translation size dialog: the same layout and flow as the Arabic one, but
                        // the preview keeps the translation sample and typeface from
                        // getLangTextForSizeSettings.
                        sizeTrns = SurahActivity.transTxtSize;
                        textTransSize.setText("Size " + sizeTrns);
                        // Placeholder that getLangTextForSizeSettings overwrites with the
                        // translation sample, unless the file read fails and an older sample is
                        // used.
                        textTransView.setText("Translation");
                        getLangTextForSizeSettings();
                        seekBarTransSize.setMax(50);
                        textTransView.setTextColor(Color.BLACK);
                        textTransView.setGravity(Gravity.CENTER);
                        seekBarTransSize.setProgress(sizeTrns);
                        seekBarTransSize
                                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                        // Unlike the Arabic listener, this one has no textsizeid
                                        // check, so each slider move resizes the preview.
                                        sizeTrns = progress;
                                        textTransSize.setText("Size " + sizeTrns);
                                        textTransView.setTextSize(sizeTrns);


                                    }
                                });

                        btOk1 = (Button) v.findViewById(R.id.ButtonOk);
                        finaldialog = alertDialog;
                        btOk1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Commits the translation size, flags the change and redraws the
                                // list so row 5 shows it.
                                SurahActivity.transTxtSize = sizeTrns;
                                SurahActivity.isSettingsChanged = true;
                                ListAdapter mListAdapter = new ListAdapter(SettingsActivity.this, R.layout.activity_home, settingItems);
                                listSettings.setAdapter(mListAdapter);
                                finaldialog.cancel();
                            }
                        });
                        Button btCancel1 = (Button) v.findViewById(R.id.ButtonCancel);
                        btCancel1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finaldialog.cancel();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertDialog = null;
                    }
                    break;

                }

            default:
                break;

        }

        // Null when building failed or when the id is neither of the two size dialogs.
        return alertDialog;
    }

    /**
     * Collects the files to fetch for arrTranslations[transID], asks for confirmation, then starts
     * a SyncedDownloader into SDCARD_PATH. Links and destinations are built as comma-joined
     * strings and split at the end, keeping both lists in the same order.
     */
    private void downloadDataFile() {
        String strDes = SDCARD_PATH;
        String downloadLink = "http://downloads.example/QuranDataNew/UthmanicQuran/Translation/";
        downloadLink += arrTranslations[transID] + ".jbk";

        // The default is a single .jbk download; the script branches below may swap it for a font
        // or add a font.
        String destString = SDCARD_PATH + arrTranslations[transID] + ".jbk";
        // Some translations also need a font file; both downloads go as comma-separated lists
        if (arrTranslations[transID].equals("Tamil")
                || arrTranslations[transID].equals("Malayalam")
                || arrTranslations[transID].equals("Hindi")) {
            // If the .jbk already exists, only the font can be missing, so the download is
            // replaced by the font alone. Otherwise the font is appended when it is also absent.
            // Example: Hindi with neither file gives two links, the .jbk first and akshar.dat
            // second.
            File file = new File(destString);
            if (file.exists()) {
                downloadLink = "http://downloads.example/QuranDataNew/UthmanicQuran/Translation/akshar.dat";
                destString = SDCARD_PATH + "akshar.dat";
            } else {
                file = new File(SDCARD_PATH + "akshar.dat");
                if (!file.exists()) {
                    downloadLink += ","
                            + "http://downloads.example/QuranDataNew/UthmanicQuran/Translation/akshar.dat";
                    destString += "," + SDCARD_PATH + "akshar.dat";
                }
            }
        } else if (arrTranslations[transID].equals("Bengali")) {
            // Same rule for Bengali, with Bangla.dat as the font.
            File file = new File(destString);
            if (file.exists()) {
                downloadLink = "http://downloads.example/QuranDataNew/UthmanicQuran/Translation/Bangla.dat";
                destString = SDCARD_PATH + "Bangla.dat";
            } else {
                file = new File(SDCARD_PATH + "Bangla.dat");
                if (!file.exists()) {
                    downloadLink += ","
                            + "http://downloads.example/QuranDataNew/UthmanicQuran/Translation/Bangla.dat";
                    destString += "," + SDCARD_PATH + "Bangla.dat";
                }
            }
        } else if (arrTranslations[transID].equals("Hausa")
                || arrTranslations[transID].equals("Azerbaijani")
                || arrTranslations[transID].equals("Portuguese")) {

            // Same rule for Hausa, Azerbaijani and Portuguese, with eAlimTrans.dat as the font.
            File file = new File(destString);
            if (file.exists()) {
                downloadLink = "http://downloads.example/QuranDataNew/UthmanicQuran/Translation/eAlimTrans.dat";
                destString = SDCARD_PATH + "eAlimTrans.dat";
            } else {
                file = new File(SDCARD_PATH + "eAlimTrans.dat");
                if (!file.exists()) {
                    downloadLink += ","
                            + "http://downloads.example/QuranDataNew/UthmanicQuran/Translation/eAlimTrans.dat";
                    destString += "," + SDCARD_PATH + "eAlimTrans.dat";
                }
            }

        }

        // Splitting the joined strings yields parallel arrays with one or two entries each.
        final String[] arrDownloadLinks = downloadLink.split(",");
        arrDesFiles = destString.split(",");

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Data File Not Found");
        dialog.setMessage(arrTranslations[transID]
                + " Translation file not found\n\nDo you want to download it?");
        dialog.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The folder is created first. If mkdirs fails, no download starts and the user is
                // told to check the card.
                File f = new File(strDes);
                if (!f.exists()) {
                    if (!f.mkdirs()) {
                        AlertDialog dialog1 = new AlertDialog.Builder(SettingsActivity.this)
                                .create();
                        dialog1.setTitle("Directory Making Error");
                        dialog1.setMessage("Check your SD card properly inserted?");
                        dialog1.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog1.show();
                    } else {
                        // This activity, a DownloadCallback, is passed in, and the downloader is
                        // kept in the static dwn so a rebuilt instance can reattach it in
                        // onCreate.
                        dwn = new SyncedDownloader(SettingsActivity.this, strDes, "Downloading "
                                + arrTranslations[transID] + " Translation file");
                        dwn.downloadfiles(arrDownloadLinks);
                    }
                } else {
                    dwn = new SyncedDownloader(SettingsActivity.this, strDes, "Downloading "
                            + arrTranslations[transID] + " Translation file");
                   dwn.downloadfiles(arrDownloadLinks);

                }
            }

        });

        // No leaves everything unchanged, and the current translation stays selected.
        dialog.setButton2("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
   }

    /**
     * Status 2 commits the chosen translation: SurahActivity.langName becomes
     * arrTranslations[transID], the change flag is set and the list redraws. The picker also calls
     * this directly with 2 when no download is needed. Statuses 3 and 4 drop the downloader, 4
     * with a network error toast; other values are only logged.
     */
    @Override
    public void downloadResponse(int status) {
        Log.v("downloadResponse", "status" + status);
        if (status == 2) {
            SurahActivity.isSettingsChanged = true;
            SurahActivity.langName = arrTranslations[transID];
            ListAdapter mListAdapter = new ListAdapter(this,
                    R.layout.activity_home, settingItems);
            listSettings.setAdapter(mListAdapter);
            dwn = null;
        } else if (status == 4) {
            dwn = null;
            Toast.makeText(this, "Error in Network Connection",
                    Toast.LENGTH_LONG).show();
        } else if (status == 3) {
            dwn = null;
        }
    }


    /**
     * Renders each settings row by position: section headers, value rows showing the current value
     * in brackets, and toggle rows that use a CheckedTextView.
     */
    public class ListAdapter extends ArrayAdapter<String> {
        public ListAdapter(Context context, int textViewResourceId,
                           String[] quran_dataList) {
            super(context, textViewResourceId, quran_dataList);

        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. Every row therefore
            // starts from the layout's default styling, and the branches below never need to undo
            // one another.
            View row = getLayoutInflater().inflate(R.layout.settings_content,
                    parent, false);
            TextView txtSettings = (TextView) row.findViewById(R.id.text);
            TextView txtSettingsDes = (TextView) row
                    .findViewById(R.id.description);
            // Typeface loaded from assets for each row, used for the label and for the toggle
            // text.
            Typeface trnsFont = Typeface.createFromAsset(getAssets(),
                    "Font/PDMS_IslamicFont.ttf");

            txtSettings.setTypeface(trnsFont);
            txtSettings.setText(settingItems[position]);
            txtSettings.setTextColor(Color.BLACK);

            RelativeLayout layout = (RelativeLayout) row
                    .findViewById(R.id.Linearll);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            txtSettingsDes.setTextSize(12);
            // The checkbox is hidden by default; only positions above 14 make it visible.
            checkedTV = (CheckedTextView) row.findViewById(R.id.chckdtext);
            checkedTV.setVisibility(View.GONE);
            // Position 0 is a section header: title background color, white bold text, no
            // description.
            if (position == 0) {
                layout.setBackgroundColor(getResources().getColor(
                        R.color.settings_title_color));

                txtSettings.setTextColor(Color.parseColor("#FFFFFF"));
                txtSettings.setGravity(Gravity.CENTER_VERTICAL);
                txtSettings.setTypeface(Typeface.DEFAULT_BOLD);
                txtSettings.setTextSize(15);
                txtSettingsDes.setVisibility(View.GONE);
            }

            // Value rows show a size or color name in brackets; for example, a working Arabic
            // color of argb(255, 128, 0, 128) shows [Purple].
            if (position == 1)
                txtSettingsDes.setText("[" + SurahActivity.arbTxtSize + "]");
            else if (position == 2) {
                txtSettingsDes.setText("["
                        + colors[GetColorIndex(settingarbTxtColor)] + "]");
            } else if(position ==3){//arabic Font (Flash/ Aseer/ Trad Arabic)
				// The font row is drawn with a white background and shows the committed
				// SurahActivity.arabicFont, not the working copy.
				layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                txtSettings.setVisibility(View.VISIBLE);
                txtSettingsDes.setVisibility(View.VISIBLE);
                 checkedTV.setVisibility(View.GONE);
                 
                 txtSettings.setText(settingItems[position]);
                 txtSettingsDes.setText("[" + SurahActivity.arabicFont + "]");
                 
                 row.setVisibility(View.VISIBLE);
            } 
            		else if (position == 4) {
                // Section header, styled like position 0.
                layout.setBackgroundColor(getResources().getColor(
                        R.color.settings_title_color));
                txtSettings.setTextColor(Color.parseColor("#FFFFFF"));
                txtSettings.setGravity(Gravity.CENTER_VERTICAL);
                txtSettings.setTypeface(Typeface.DEFAULT_BOLD);
                txtSettings.setTextSize(15);
                txtSettingsDes.setVisibility(View.GONE);
            } else if (position == 5)
                txtSettingsDes.setText("[" + SurahActivity.transTxtSize + "]");
            else if (position == 6) {
                txtSettingsDes.setText("["
                        + colors[GetColorIndex(settingtransTxtColor)] + "]");
            } else if (position == 7) {
                // Section header, styled like position 0.
                layout.setBackgroundColor(getResources().getColor(
                        R.color.settings_title_color));
                txtSettings.setTextColor(Color.parseColor("#FFFFFF"));
                txtSettings.setGravity(Gravity.CENTER_VERTICAL);
                txtSettings.setTypeface(Typeface.DEFAULT_BOLD);
                txtSettings.setTextSize(15);
                txtSettingsDes.setVisibility(View.GONE);
            } else if (position == 8)
                txtSettingsDes.setText("["
                        + colors[GetColorIndex(settingbackgroundColor)] + "]");
            else if (position == 9) {
                txtSettingsDes
                        .setText("["
                                + colors[GetColorIndex(settingselectedAyahColor)]
                                + "]");
            } else if (position == 10) {
                // The bookmark row is built but not displayed: the row, its card and its
                // description are all set to GONE.
                CardView rlTop = (CardView) row.findViewById(R.id.rl_top);
                txtSettingsDes
                        .setText("["
                                + colors[GetColorIndex(settingBookmarkColor)]
                                + "]");
                txtSettingsDes.setVisibility(View.GONE);
                rlTop.setVisibility(View.GONE);
                row.setVisibility(View.GONE);
            } else if (position == 11) {
                // Section header, styled like position 0.
                CardView view = (CardView) row.findViewById(R.id.rl_top);
                layout.setBackgroundColor(getResources().getColor(
                        R.color.settings_title_color));
                txtSettings.setTextColor(Color.parseColor("#FFFFFF"));
                txtSettings.setGravity(Gravity.CENTER_VERTICAL);
                txtSettings.setTypeface(Typeface.DEFAULT_BOLD);
                txtSettings.setTextSize(15);
                txtSettingsDes.setVisibility(View.GONE);
            } else if (position == 12) {
                // Shows the committed translation name.
                txtSettingsDes.setText("[" + SurahActivity.langName + "]");
            } else if (position == 13) {
                // Rebuilds states from SurahActivity's codes, the inverse of the mapping in
                // dialoge(): Arabic counts as shown for stateShowHide 0 or 1, and translation code
                // 2 means both. Example: stateShowHide 2 with code 0 gives {false, true, false}.
                lang ="";
                states[0] = SurahActivity.stateShowHide == 0 || SurahActivity.stateShowHide == 1 ? true : false;
                states[1] = SurahActivity.stateShowHideTranslationLang == 0 ? true : false;
                states[2] = SurahActivity.stateShowHideTranslationLang == 1? true : false;
                
                if (SurahActivity.stateShowHideTranslationLang == 2){
                    states[1] = true;
                    states[2] = true;
                }

                // Each checked language appends its name and a comma and rewrites the description.
                // Arabic with code 3 gives [Arabic,], and all three give [Arabic,Urdu,English,].
                if (states[0]) {
                    lang += "Arabic,";
                    txtSettingsDes.setText("[" + lang + "]");
                }
                if (states[1]) {
                    lang += "Urdu,";
                    txtSettingsDes.setText("[" + lang + "]");
                }
                if (states[2]) {
                    lang += "English,";
                    txtSettingsDes.setText("[" + lang + "]");
                }

            } else if (position == 14) {
                // Section header, styled like position 0.
                layout.setBackgroundColor(getResources().getColor(
                        R.color.settings_title_color));
                txtSettings.setTextColor(Color.parseColor("#FFFFFF"));
                txtSettings.setGravity(Gravity.CENTER_VERTICAL);
                txtSettings.setTypeface(Typeface.DEFAULT_BOLD);
                txtSettings.setTextSize(15);
                txtSettingsDes.setVisibility(View.GONE);
            }

            else if (position > 14) {
                // Positions above 14 are toggles on a black background. The plain labels are
                // hidden, and the CheckedTextView carries the text and the checked state.
                layout.setBackgroundColor(Color.parseColor("#000000"));

                txtSettings.setVisibility(View.GONE);
                txtSettingsDes.setVisibility(View.GONE);
                checkedTV.setVisibility(View.VISIBLE);
                checkedTV.setTypeface(trnsFont);

                if (position == 15) {
                    checkedTV.setText(settingItems[15]);
                    // Checked when the window flag is FLAG_FULLSCREEN.
                    if (hideBar == WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        checkedTV.setChecked(true);
                } else if (position == 16) {
                    checkedTV.setText(settingItems[16]);
                    if (surahSlider == 1)
                        checkedTV.setChecked(true);
                } else if (position == 17){
                	checkedTV.setText(settingItems[17]);
                	if(SurahActivity.bHideQuranBar)
                		checkedTV.setChecked(true);
                }
                else if (position == 18){
                	checkedTV.setText(settingItems[18]);
                	if(SurahActivity.bScreenTimeOut)
                		checkedTV.setChecked(true);
                }
                else if (position == 19) {
                    // Position 19 is a section header, so it shows its plain label again and hides
                    // the checkbox.
                    txtSettings.setVisibility(View.VISIBLE);
                    layout.setBackgroundColor(getResources().getColor(
                            R.color.settings_title_color));
                    txtSettings.setTextColor(Color.parseColor("#FFFFFF"));
                    txtSettings.setTypeface(Typeface.DEFAULT_BOLD);
                    txtSettings.setTextSize(15);
                    txtSettings.setGravity(Gravity.CENTER_VERTICAL);
                    txtSettingsDes.setVisibility(View.GONE);
                    checkedTV.setVisibility(View.GONE);
                } else if (position == 20) {
                    checkedTV.setText(settingItems[20]);
                    if (fixed)
                        checkedTV.setChecked(true);

                } else if (position == 21) {
                    checkedTV.setText(settingItems[21]);

                    // The landscape toggle is enabled only while the orientation is locked, and
                    // checked when orientation is 1.
                    if (fixed) {
                        checkedTV.setEnabled(true);
                        if (orientation == 1)
                            checkedTV.setChecked(true);
                    } else {
                        checkedTV.setEnabled(false);
                    }
                }

            }

            return row;
        }
    }

    /**
     * Linear search of colorValues for an opaque color equal to the given int. It returns the
     * matching index, or 0 (White) when nothing matches. Example: Color.argb(255, 255, 255, 0)
     * returns 1 (Yellow), and any color with alpha below 255 returns 0.
     */
    int GetColorIndex(int color) {
        for (int i = 0; i < colorValues.length; i++) {
            if (color == Color.argb(255, colorValues[i][0], colorValues[i][1],
                    colorValues[i][2])) {
                return i;
            }
        }

        return 0;
    }
    
    /**
     * Finds fontName in fontsList ignoring case, so "flash" returns 0 and "Aseer" returns 1. An
     * unknown name returns 0.
     */
    int getFontIndex(String fontName){
    	for (int i = 0; i < fontsList.length; i++) {
			if(fontsList[i].equalsIgnoreCase(fontName))
			{
				return i;
			}
		}
    	
    	return 0;
    }
    private Toolbar toolbar;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }
   

	/**
	 * Home acts as back. The reset action asks for confirmation before writing default values to
	 * SurahActivity and the working copies.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.actionReset:
			AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
			AlertDialog dialog = builder.create();
	        dialog.setMessage("Do you want to set default settings?");

	        dialog.setButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// Defaults written to SurahActivity: both sizes 20, black Arabic text, navy
	            	// translation text, white background, light grey selection, yellow bookmark,
	            	// both translations shown and full screen. The screen time-out and tool bar
	            	// flags are cleared.
	            	SurahActivity.arbTxtSize = 20;
	            	SurahActivity.arbTxtColor = Color.BLACK;
	            	SurahActivity.transTxtSize = 20;
	            	SurahActivity.transTxtColor =  Color.argb(255, 0, 0, 128);
	            	SurahActivity.backgroundColor = Color.WHITE;
	            	SurahActivity.selectedAyahColor = Color.LTGRAY;
	            	SurahActivity.bookmarkColor = Color.YELLOW;
	            	SurahActivity.stateShowHideTranslationLang = 2;
	            	SurahActivity.hidebarValue =  WindowManager.LayoutParams.FLAG_FULLSCREEN;
        			SettingsActivity.this.surahSlider =  0;
        			SurahActivity.bScreenTimeOut = false;
        			SurahActivity.bHideQuranBar = false;
        			SettingsActivity.this.hideBar = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        			// The working copies are reloaded from the new values so the redrawn rows and
        			// the next picker reflect them; the font becomes DEFAULT_FONT.
        			settingarbTxtSize = SurahActivity.arbTxtSize;
        	        settingarbTxtColor = SurahActivity.arbTxtColor;
        	        settingtransTxtSize = SurahActivity.transTxtSize;
        	        settingtransTxtColor = SurahActivity.transTxtColor;
        	        settingbackgroundColor = SurahActivity.backgroundColor;
        	        settingselectedAyahColor = SurahActivity.selectedAyahColor;
        	        fontNameSelected  = SettingsActivity.DEFAULT_FONT;
        	        SurahActivity.arabicFont = fontNameSelected;
        	        settingsRootPath = SurahActivity.rootPath;
        	        SurahActivity.hidebarValue = hideBar;
        	        SurahActivity.isSettingsChanged = true;
        	        SurahActivity.hideSurahSlider = SettingsActivity.this.surahSlider;
        	        ListAdapter mListAdapter = new ListAdapter(SettingsActivity.this,R.layout.activity_home, settingItems);
                    listSettings.setAdapter(mListAdapter);
	               
	            }
	        });

	        dialog.setButton2("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });

	        dialog.show();
			break;
		}
		// Every item is also passed on to the superclass, including the two handled above.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Font name applied by the reset action; it equals fontsList[0].
	 */
	public static String DEFAULT_FONT = "Flash";
}
