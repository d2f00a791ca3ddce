/*
 * Shows the surah index with a four-row main menu, and stores the reader's settings as one
 * comma-joined string. onCreate first loads that string into SurahActivity's static fields and the
 * two index flags, then builds the index. Tapping a surah starts SurahActivity with its zero-based
 * position as EXTRA_SURAH_NO. Menu rows 0 and 1 flip the Juz' and Hizb flags, after which the
 * index is rebuilt and everything is saved again. saveSettings and loadSettings share one fixed
 * field order, and SurahActivity also calls saveSettings, menuItems and showAbout.
 */
package com.evvivan.urduQuran.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvivan.urduQuran.R;
import com.evvivan.urduQuran.adapter.ItemDetails;
import com.evvivan.urduQuran.adapter.ItemListAdapter_MainMenu;
import com.evvivan.urduQuran.helper.SharedPrefQuran;

import java.util.ArrayList;

/**
 * The surah index with the main menu.
 */
public class HomeActivity extends Activity {

	/**
	 * SurahActivity reads this extra in onCreate with a default of 0, so an intent without it
	 * opens the first surah.
	 */
	public static final String EXTRA_SURAH_NO = "surahNo";

	/** Shows the Juz' in which each surah begins. */
	public static boolean pharabar = false;
	/** Shows the Hizb in which each surah begins. */
	public static boolean hizabbar = false;

	/**
	 * Indexed by the same zero-based surah position as SurahActivity.TOPICS_NAMES_ARRAY, so this
	 * table needs an entry for every surah name, or showIndex throws once its flag is on.
	 */
	private static final int[] JUZ_OF_SURAH = { 1, 1, 3, 4, 6, 7, 8, 9, 10, 11, 11, 12, 13, 13, 14,
			14, 15, 15, 16, 16, 17, 17, 18, 18, 18, 19, 19, 20, 20, 21, 21, 21, 21, 22, 22, 22, 23, 23,
			23, 24, 24, 25, 25, 25, 25, 26, 26, 26, 26, 26, 26, 27, 27, 27, 27, 27, 27, 28, 28, 28, 28,
			28, 28, 28, 28, 28, 29, 29, 29, 29, 29, 29, 29, 29, 29, 29, 29, 30, 30, 30, 30, 30, 30, 30,
			30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30,
			30, 30, 30, 30, 30, 30, 30 };
	private static final int[] HIZB_OF_SURAH = { 1, 1, 5, 8, 11, 13, 16, 18, 19, 21, 22, 24, 25,
			26, 27, 27, 29, 30, 31, 32, 33, 34, 35, 35, 36, 37, 38, 39, 40, 41, 41, 42, 42, 43, 44, 44,
			45, 46, 46, 47, 48, 49, 49, 50, 50, 51, 51, 51, 52, 52, 52, 53, 53, 53, 54, 54, 54, 55, 55,
			55, 55, 56, 56, 56, 56, 56, 57, 57, 57, 57, 57, 58, 58, 58, 58, 58, 58, 59, 59, 59, 59, 59,
			59, 59, 59, 59, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60,
			60, 60, 60, 60, 60, 60, 60, 60, 60 };

	private ListView listSurah;
	private ListView listMainMenu;
	private ItemListAdapter_MainMenu menuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Runs before showIndex so that the saved Juz' and Hizb flags shape the first index that
		// is built.
		loadSettings(this);

		listSurah = (ListView) findViewById(R.id.listSurah);
		listSurah.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomeActivity.this, SurahActivity.class);
				// The list position is the zero-based surah number, and SurahActivity shows it
				// plus one in its title.
				intent.putExtra(EXTRA_SURAH_NO, position);
				startActivity(intent);
			}
		});
		showIndex();

		listMainMenu = (ListView) findViewById(R.id.listMainMenu);
		menuAdapter = new ItemListAdapter_MainMenu(this, menuItems());
		listMainMenu.setAdapter(menuAdapter);
		listMainMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 3, and any higher one, opens the About dialog.
				if (position == 0) {
					pharabar = !pharabar;
				} else if (position == 1) {
					hizabbar = !hizabbar;
				} else if (position == 2) {
					startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
				} else {
					showAbout(HomeActivity.this);
				}
				// Every row, Settings and About included, ends by redrawing the menu, rebuilding
				// the index and saving, so a flipped flag shows at once and survives a restart.
				menuAdapter.notifyDataSetChanged();
				showIndex();
				saveSettings(HomeActivity.this);
			}
		});
		findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listMainMenu.setVisibility(listMainMenu.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps what was changed in Settings for the next start
		saveSettings(this);
	}

	private void showIndex() {
		// Builds one row per surah name; with both flags on, row 0 reads "1. Al-Faatiha   Juz' 1
		// Hizb 1".
		String[] rows = new String[SurahActivity.TOPICS_NAMES_ARRAY.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = (i + 1) + ". " + SurahActivity.TOPICS_NAMES_ARRAY[i];
			if (pharabar) {
				rows[i] += "   Juz' " + JUZ_OF_SURAH[i];
			}
			if (hizabbar) {
				rows[i] += "   Hizb " + HIZB_OF_SURAH[i];
			}
		}
		listSurah.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Four menu rows with image numbers 0 to 3, as both menu adapters index them.
	 */
	static ArrayList<ItemDetails> menuItems() {
		// Labels come from the adapters by image number, so only the count and order of these rows
		// matter here.
		ArrayList<ItemDetails> items = new ArrayList<ItemDetails>();
		for (int i = 0; i < 4; i++) {
			ItemDetails item = new ItemDetails();
			item.setImageNumber(i);
			items.add(item);
		}
		return items;
	}

	static void showAbout(Context context) {
		// If the package lookup fails, this stays empty and the message shows the app name with no
		// version.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		new AlertDialog.Builder(context).setTitle("About Us")
				.setMessage(context.getString(R.string.app_name) + " " + version
						+ "\nThe Holy Quran in Arabic with Urdu and English translations and Urdu recitation.")
				.setPositiveButton("OK", null).show();
	}

	/**
	 * Saves the reader's settings and the index flags, in the order loadSettings reads them.
	 */
	static void saveSettings(Context context) {
		// Seventeen values. Each value's position here is its index in loadSettings, so adding or
		// moving a value means changing both methods together.
		Object[] values = { SurahActivity.arbTxtSize, SurahActivity.arbTxtColor,
				SurahActivity.transTxtSize, SurahActivity.transTxtColor, SurahActivity.backgroundColor,
				SurahActivity.selectedAyahColor, SurahActivity.bookmarkColor, SurahActivity.arabicFont,
				SurahActivity.langName, SurahActivity.stateShowHide,
				SurahActivity.stateShowHideTranslationLang, SurahActivity.hidebarValue,
				SurahActivity.hideSurahSlider, SurahActivity.bScreenTimeOut,
				SurahActivity.bHideQuranBar, pharabar, hizabbar };
		StringBuilder joined = new StringBuilder();
		for (Object value : values) {
			// Every value gets a trailing comma, the last one too; for example, 20 and true give
			// "20,true,". String.split drops the empty field after that last comma.
			joined.append(value).append(',');
		}
		new SharedPrefQuran(context).setSettingsValue(SharedPrefQuran.KEY_QURAN_SETTINGS,
				joined.toString());
	}

	static void loadSettings(Context context) {
		// A null default means nothing has been saved yet.
		String saved = new SharedPrefQuran(context).getSettingsValue(
				SharedPrefQuran.KEY_QURAN_SETTINGS, null);
		if (saved == null) {
			// On the first run, the static defaults in SurahActivity and in this class stay in
			// force.
			return;
		}
		// Text fields must hold no comma, because a comma in arabicFont or langName would shift
		// every later index. A string with fewer than seventeen fields throws when a missing index
		// is read.
		String[] v = saved.split(",");
		// Integer.parseInt throws on a non-numeric field; nothing here catches it, so the
		// exception reaches onCreate.
		SurahActivity.arbTxtSize = Integer.parseInt(v[0]);
		SurahActivity.arbTxtColor = Integer.parseInt(v[1]);
		SurahActivity.transTxtSize = Integer.parseInt(v[2]);
		SurahActivity.transTxtColor = Integer.parseInt(v[3]);
		SurahActivity.backgroundColor = Integer.parseInt(v[4]);
		SurahActivity.selectedAyahColor = Integer.parseInt(v[5]);
		SurahActivity.bookmarkColor = Integer.parseInt(v[6]);
		SurahActivity.arabicFont = v[7];
		SurahActivity.langName = v[8];
		SurahActivity.stateShowHide = Integer.parseInt(v[9]);
		SurahActivity.stateShowHideTranslationLang = Integer.parseInt(v[10]);
		SurahActivity.hidebarValue = Integer.parseInt(v[11]);
		SurahActivity.hideSurahSlider = Integer.parseInt(v[12]);
		// Boolean.parseBoolean never throws: anything other than "true", in any letter case, reads
		// as false.
		SurahActivity.bScreenTimeOut = Boolean.parseBoolean(v[13]);
		SurahActivity.bHideQuranBar = Boolean.parseBoolean(v[14]);
		pharabar = Boolean.parseBoolean(v[15]);
		hizabbar = Boolean.parseBoolean(v[16]);
	}
}
