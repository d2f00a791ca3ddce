/*
 * Shows one surah's ayahs in Arabic with two translations and plays their recitation ayah by ayah.
 * openSurah resets the state and calls loadBooks, which reads the surah's chapter from three .jbk
 * files under rootPath. If some are missing, it asks to download them, and it reloads when
 * downloadResponse reports success. The public static fields are the settings shared with
 * HomeActivity's saveSettings and loadSettings and with SettingsActivity; applySettings pushes
 * them onto the window and views. play either starts playback or asks to download the surah's
 * audio, and an EventBus SurahIndexModel then starts playback; a Timer built on this activity runs
 * alongside the MediaPlayer.
 */
package com.evvivan.urduQuran.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eAlim.utils.ArabicUtilities;
import com.eAlim.utils.DownloadCallback;
import com.eAlim.utils.SyncedDownloader;
import com.evvivan.urduQuran.ClsBook;
import com.evvivan.urduQuran.R;
import com.evvivan.urduQuran.Timer;
import com.evvivan.urduQuran.adapter.ItemListAdapter_Usmanic;
import com.evvivan.urduQuran.downloader.QuranDownloadManager;
import com.evvivan.urduQuran.helper.FontHelper;
import com.evvivan.urduQuran.helper.QuranQueryHelper;
import com.evvivan.urduQuran.models.SurahIndexModel;
import com.evvivan.urduQuran.views.CustomConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The reader and player of one surah: its ayahs in Arabic, Urdu and English, read from the books.
 */
public class SurahActivity extends Activity implements DownloadCallback {

	/**
	 * Positions in this array are the zero-based surah numbers used throughout: surahNo, the
	 * slider's progress, the chapter index in each book, and HomeActivity's index rows and intent
	 * extra.
	 */
	public static final String[] TOPICS_NAMES_ARRAY = {
			"Al-Faatiha", "Al-Baqara", "Aal-i-Imraan", "An-Nisaa", "Al-Maaida", "Al-An'aam",
			"Al-A'raaf", "Al-Anfaal", "At-Tawba", "Yunus", "Hud", "Yusuf",
			"Ar-Ra'd", "Ibrahim", "Al-Hijr", "An-Nahl", "Al-Israa", "Al-Kahf",
			"Maryam", "Taa-Haa", "Al-Anbiyaa", "Al-Hajj", "Al-Muminoon", "An-Noor",
			"Al-Furqaan", "Ash-Shu'araa", "An-Naml", "Al-Qasas", "Al-Ankaboot", "Ar-Room",
			"Luqman", "As-Sajda", "Al-Ahzaab", "Saba", "Faatir", "Yaseen",
			"As-Saaffaat", "Saad", "Az-Zumar", "Al-Ghaafir", "Fussilat", "Ash-Shura",
			"Az-Zukhruf", "Ad-Dukhaan", "Al-Jaathiya", "Al-Ahqaf", "Muhammad", "Al-Fath",
			"Al-Hujuraat", "Qaaf", "Adh-Dhaariyat", "At-Tur", "An-Najm", "Al-Qamar",
			"Ar-Rahmaan", "Al-Waaqia", "Al-Hadid", "Al-Mujaadila", "Al-Hashr", "Al-Mumtahana",
			"As-Saff", "Al-Jumu'a", "Al-Munaafiqoon", "At-Taghaabun", "At-Talaaq", "At-Tahrim",
			"Al-Mulk", "Al-Qalam", "Al-Haaqqa", "Al-Ma'aarij", "Nooh", "Al-Jinn",
			"Al-Muzzammil", "Al-Muddaththir", "Al-Qiyaama", "Al-Insaan", "Al-Mursalaat", "An-Naba",
			"An-Naazi'aat", "Abasa", "At-Takwir", "Al-Infitaar", "Al-Mutaffifin", "Al-Inshiqaaq",
			"Al-Burooj", "At-Taariq", "Al-A'laa", "Al-Ghaashiya", "Al-Fajr", "Al-Balad",
			"Ash-Shams", "Al-Lail", "Ad-Dhuhaa", "Ash-Sharh", "At-Tin", "Al-Alaq",
			"Al-Qadr", "Al-Bayyina", "Az-Zalzala", "Al-Aadiyaat", "Al-Qaari'a", "At-Takaathur",
			"Al-Asr", "Al-Humaza", "Al-Fil", "Quraish", "Al-Maa'un", "Al-Kawthar",
			"Al-Kaafiroon", "An-Nasr", "Al-Masad", "Al-Ikhlaas", "Al-Falaq", "An-Naas" };

	// The reader's settings, as SettingsActivity reads and writes them; defaults as its Reset
	public static int arbTxtSize = 20;
	public static int arbTxtColor = Color.BLACK;
	public static int transTxtSize = 20;
	public static int transTxtColor = Color.argb(255, 0, 0, 128);
	public static int backgroundColor = Color.WHITE;
	public static int selectedAyahColor = Color.LTGRAY;
	public static int bookmarkColor = Color.YELLOW;
	/**
	 * loadBooks looks for the books in rootPath plus "Translations/".
	 */
	public static String rootPath = "/sdcard/Takbir/";
	public static String arabicFont = SettingsActivity.DEFAULT_FONT;
	public static String langName = "Urdu";
	/**
	 * When this is true at onResume, the books are read again; loadBooks clears it before reading.
	 */
	public static boolean isSettingsChanged = false;
	/** Arabic shows at 0 or 1, not at 2. */
	public static int stateShowHide = 0;
	/** 0 Urdu, 1 English, 2 both, 3 none. */
	public static int stateShowHideTranslationLang = 2;
	/** A window flag: FLAG_FULLSCREEN or FLAG_FORCE_NOT_FULLSCREEN. */
	public static int hidebarValue = WindowManager.LayoutParams.FLAG_FULLSCREEN;
	/**
	 * 1 hides the surah slider and any other value shows it; menu row 0 switches it between 0 and
	 * 1.
	 */
	public static int hideSurahSlider = 0;
	/**
	 * true lets the screen time out; false keeps FLAG_KEEP_SCREEN_ON set while this window shows.
	 */
	public static boolean bScreenTimeOut = false;
	public static boolean bHideQuranBar = false;

	/**
	 * Each missing book is fetched as this prefix plus the book name plus ".jbk".
	 */
	private static final String BOOK_URL = "http://downloads.example/QuranDataNew/UthmanicQuran/Translation/";
	/**
	 * Each ayah's audio is fetched as this prefix plus audioName.
	 */
	private static final String AUDIO_URL = "http://downloads.example/QuranDataNew/Audio/Waheed_Qasmi_Urdu/";
	/**
	 * Resolved against the public external storage directory; PlayAudio reads each ayah file from
	 * here.
	 */
	private static final String AUDIO_FOLDER = "Takbir/Audio/Waheed_Qasmi_Urdu";

	// Playback, which Timer drives
	public MediaPlayer player;
	/**
	 * Set by PlayAudio to the current ayah's duration in milliseconds, once the player is
	 * prepared.
	 */
	public long Endtime;
	/**
	 * true only from a pause until play resumes or stopPlayback runs.
	 */
	public boolean isPaused;
	/** 1 to 10 plays each ayah that many times, 11 endlessly. */
	public int repeatValue = 1;
	/**
	 * Reset to repeatValue when playback starts and when a new repeat count is chosen.
	 */
	public int checkRepeat = 1;
	/**
	 * Non-null only while a playback session runs; play refuses to start a second session while it
	 * is set.
	 */
	private Timer timer;

	private int surahNo;
	/**
	 * -1 means no ayah is selected. Otherwise it is the highlighted row and the ayah that plays
	 * next.
	 */
	private int selectedAyah = -1;
	/** The surah's ayahs in Arabic, in the translation and in English. */
	private String[][] ayahs = new String[3][];
	/**
	 * Reloaded from arabicFont on every applySettings.
	 */
	private Typeface arabicTypeface;

	private ListView listAyah;
	private ListView listMenu;
	private SeekBar surahSlider;
	private TextView txtTitle;
	private AyahAdapter ayahAdapter;
	private ItemListAdapter_Usmanic menuAdapter;

	/**
	 * The views and adapters are built before openSurah, since openSurah sets the slider and
	 * loadBooks notifies ayahAdapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surah);
		txtTitle = (TextView) findViewById(R.id.txtSurahTitle);

		listAyah = (ListView) findViewById(R.id.listAyah);
		ayahAdapter = new AyahAdapter();
		listAyah.setAdapter(ayahAdapter);
		listAyah.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped ayah becomes the start point for the next playback.
				selectedAyah = position;
				ayahAdapter.notifyDataSetChanged();
			}
		});

		surahSlider = (SeekBar) findViewById(R.id.surahSlider);
		surahSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// openSurah's own setProgress has fromUser false, so the slider does not reopen
				// the surah it is showing.
				if (fromUser && progress != surahNo) {
					openSurah(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		listMenu = (ListView) findViewById(R.id.listMenu);
		menuAdapter = new ItemListAdapter_Usmanic(this, HomeActivity.menuItems());
		listMenu.setAdapter(menuAdapter);
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					hideSurahSlider = hideSurahSlider == 1 ? 0 : 1;
				} else if (position == 1) {
					// Switches translations between none (3) and both (2); from Urdu-only (0) or
					// English-only (1), it goes to none first.
					stateShowHideTranslationLang = stateShowHideTranslationLang == 3 ? 2 : 3;
				} else if (position == 2) {
					startActivity(new Intent(SurahActivity.this, SettingsActivity.class));
				} else {
					HomeActivity.showAbout(SurahActivity.this);
				}
				// Applied and saved at once; changes made in SettingsActivity are applied instead
				// by onResume on return.
				applySettings();
				HomeActivity.saveSettings(SurahActivity.this);
			}
		});

		findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listMenu.setVisibility(listMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
		findViewById(R.id.btnPause).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing keeps the player and timer, so play can resume from the same point.
				if (player != null && !isPaused) {
					isPaused = true;
					player.pause();
				}
			}
		});
		findViewById(R.id.btnRepeat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseRepeat();
			}
		});

		openSurah(getIntent().getIntExtra(HomeActivity.EXTRA_SURAH_NO, 0));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so a download that finishes while the screen
		// is stopped starts no playback.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isSettingsChanged) {
			// Reloads because the settings may have changed langName, which picks the translation
			// file.
			loadBooks();
		}
		applySettings();
		HomeActivity.saveSettings(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the player and stops the timer so that no audio outlives the screen.
		stopPlayback();
		super.onDestroy();
	}

	private void openSurah(int surah) {
		// Stops the old surah's audio before surahNo changes, since audioName builds file names
		// from surahNo.
		stopPlayback();
		surahNo = surah;
		// Clears the selection, so playback of the new surah starts at its first ayah.
		selectedAyah = -1;
		txtTitle.setText((surah + 1) + ". " + TOPICS_NAMES_ARRAY[surah]);
		surahSlider.setProgress(surah);
		loadBooks();
	}

	/**
	 * Reads the surah's chapter from the three books, or offers to download those that are missing.
	 */
	private void loadBooks() {
		isSettingsChanged = false;
		// Cleared first, so that the adapter shows no rows unless all three books are read.
		ayahs = new String[3][];
		final String folder = rootPath + "Translations/";
		// The middle book is named by langName and fills ayahs[1], the translation column.
		String[] books = { "Arabic", langName, "English" };
		String missing = "";
		final ArrayList<String> urls = new ArrayList<String>();
		for (String book : books) {
			if (!new File(folder + book + ".jbk").exists()) {
				// Builds a readable list of the missing books, for example "Urdu, English".
				missing += (missing.isEmpty() ? "" : ", ") + book;
				urls.add(BOOK_URL + book + ".jbk");
			}
		}
		// Books are read only when all three files exist; otherwise the download dialog below is
		// shown.
		if (urls.isEmpty()) {
			try {
				for (int i = 0; i < books.length; i++) {
					ClsBook book = new ClsBook();
					ArrayList<InputStream> files = new ArrayList<InputStream>();
					// One stream per book; load_bookfromFiles closes it after reading.
					files.add(new FileInputStream(folder + books[i] + ".jbk"));
					book.load_bookfromFiles(files);
					String[] lines = book.getChapterData(surahNo).split("\n");
					ayahs[i] = new String[lines.length - 1];
					for (int a = 1; a < lines.length; a++) {
						// Keeps the text after the first dot: "1.text" gives "text". A line with
						// no dot stays whole, because indexOf returns -1.
						ayahs[i][a - 1] = lines[a].substring(lines[a].indexOf('.') + 1);
					}
				}
			} catch (Exception e) {
				// Any failure, such as a book with too few chapters, clears all three columns so
				// that no partial surah shows.
				ayahs = new String[3][];
				Toast.makeText(this, "The books could not be read", Toast.LENGTH_LONG).show();
			}
		} else {
			CustomConfirmDialog dialog = new CustomConfirmDialog(this);
			dialog.setYesListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					// Creates the folder first, so the downloader has a place to write the books.
					new File(folder).mkdirs();
					// This activity is the DownloadCallback, so the result arrives in
					// downloadResponse.
					new SyncedDownloader(SurahActivity.this, folder, "Downloading books")
							.downloadfiles(urls.toArray(new String[0]));
				}
			});
			dialog.createDialog("Not on the device: " + missing + ". Do you want to download it?");
		}
		ayahAdapter.notifyDataSetChanged();
	}

	@Override
	public void downloadResponse(int status) {
		if (status == SyncedDownloader.DONE) {
			// Reloading checks the files again and shows the dialog again if any book is still
			// missing.
			loadBooks();
		} else if (status == SyncedDownloader.FAILED) {
			Toast.makeText(this, "Error in Network Connection", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Applies the settings in force to the screen, the window and the ayahs.
	 */
	private void applySettings() {
		arabicTypeface = FontHelper.readFont(this, arabicFont);
		findViewById(R.id.surahRoot).setBackgroundColor(backgroundColor);
		Window win = getWindow();
		// Both fullscreen flags are cleared before hidebarValue is added, so switching modes never
		// leaves both set.
		win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		win.addFlags(hidebarValue);
		if (bScreenTimeOut) {
			win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		findViewById(R.id.quranBar).setVisibility(bHideQuranBar ? View.GONE : View.VISIBLE);
		surahSlider.setVisibility(hideSurahSlider == 1 ? View.GONE : View.VISIBLE);
		// Redraws both lists, so the menu rows and the ayah colours and sizes follow the new
		// settings.
		menuAdapter.notifyDataSetChanged();
		ayahAdapter.notifyDataSetChanged();
	}

	private void play() {
		// A paused player resumes where it stopped instead of starting a new session.
		if (player != null && isPaused) {
			isPaused = false;
			player.start();
			return;
		}
		// Returns if a session is already running (timer set) or no books are loaded (ayahs[0]
		// null).
		if (timer != null || ayahs[0] == null) {
			return;
		}
		QuranQueryHelper helper = QuranQueryHelper.getInstance(this);
		if (helper.isSurahCompleteDownloaded(surahNo)) {
			startPlayback();
		} else if (helper.isSurahCurrentlyDownloading(surahNo)) {
			Toast.makeText(this, "The audio of this surah is downloading", Toast.LENGTH_LONG).show();
		} else {
			// One URL per ayah of the Arabic chapter; for surah index 1, ayah 0 gives the file
			// "002001.mp3".
			final String[] urls = new String[ayahs[0].length];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = AUDIO_URL + audioName(i);
			}
			CustomConfirmDialog dialog = new CustomConfirmDialog(this);
			dialog.setYesListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					// When every file is downloaded, a SurahIndexModel on EventBus reaches
					// onSurahDownloaded.
					new QuranDownloadManager().downloadFilesFromUrl(urls, SurahActivity.this, surahNo);
				}
			});
			dialog.createDialog("The audio of " + TOPICS_NAMES_ARRAY[surahNo]
					+ " is not on the device. Do you want to download it?");
		}
	}

	/**
	 * With no thread mode given, EventBus calls this on the thread that posts the event.
	 */
	@Subscribe
	public void onSurahDownloaded(SurahIndexModel downloaded) {
		// Starts playback only for the surah still shown, and only when its books are loaded.
		if (downloaded.getSurahNo() == surahNo && ayahs[0] != null) {
			startPlayback();
		}
	}

	private void startPlayback() {
		// Ends any running session, so a second timer or player never runs alongside the first.
		stopPlayback();
		if (selectedAyah < 0) {
			selectedAyah = 0;
		}
		checkRepeat = repeatValue;
		PlayAudio();
		if (player != null) {
			// The timer runs for 24 hours (86,400,000 ms) with a 100 ms interval. It is built only
			// if PlayAudio left a player, because its failure path sets player to null.
			timer = new Timer(24 * 60 * 60 * 1000L, 100, this);
			timer.startTimer();
		}
	}

	/**
	 * Can be called twice in a row; the second call finds nothing to stop and only clears
	 * isPaused.
	 */
	private void stopPlayback() {
		if (timer != null) {
			timer.stopTimer();
			timer = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		isPaused = false;
	}

	/**
	 * Plays the selected ayah from its start; Endtime is where it ends.
	 */
	public void PlayAudio() {
		// The previous player is released here and replaced just below, so only one player exists.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(new File(Environment.getExternalStoragePublicDirectory(AUDIO_FOLDER),
					audioName(selectedAyah)).getPath());
			// prepare blocks until the local file is ready, so getDuration below is valid.
			player.prepare();
			player.start();
			Endtime = player.getDuration();
		} catch (IOException e) {
			Toast.makeText(this, "The audio could not be played", Toast.LENGTH_LONG).show();
			// A failed ayah ends the whole session, timer included, rather than skipping to the
			// next ayah.
			stopPlayback();
		}
		ayahAdapter.notifyDataSetChanged();
		// Scrolls the list to the ayah that is playing.
		listAyah.setSelection(selectedAyah);
	}

	/**
	 * Moves to the next ayah and plays it; after the last one playback stops.
	 */
	public void NextAyah() {
		// With three ayahs, playing index 2 stops playback instead of moving on.
		if (selectedAyah + 1 < ayahs[0].length) {
			selectedAyah++;
			PlayAudio();
		} else {
			stopPlayback();
		}
	}

	private void chooseRepeat() {
		String[] choices = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "Endless" };
		new AlertDialog.Builder(this).setTitle("Repeat each ayah")
				.setSingleChoiceItems(choices, repeatValue - 1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row index plus one gives 1 to 10, or 11 for "Endless".
						repeatValue = which + 1;
						checkRepeat = repeatValue;
						dialog.dismiss();
					}
				}).show();
	}

	/** SSSAAA.mp3: the surah and the ayah, one-based, three digits each. */
	private String audioName(int ayah) {
		// Converts both zero-based numbers to one-based ones; surahNo 0 with ayah 6 gives
		// "001007.mp3".
		return String.format(Locale.US, "%03d%03d.mp3", surahNo + 1, ayah + 1);
	}

	private class AyahAdapter extends BaseAdapter {

		public int getCount() {
			// The Arabic column sets the row count; with no books loaded, the list is empty.
			return ayahs[0] == null ? 0 : ayahs[0].length;
		}

		public Object getItem(int position) {
			return ayahs[0][position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when there is one, so every field is set again below.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.ayah_row, parent, false);
			TextView arabic = (TextView) row.findViewById(R.id.txtArabic);
			String text = ayahs[0][position];
			// SettingsActivity.reshaperflag decides whether the Arabic text is reshaped before it
			// is shown.
			arabic.setText(SettingsActivity.reshaperflag ? ArabicUtilities.reshape(text) : text);
			arabic.setTypeface(arabicTypeface);
			arabic.setTextSize(arbTxtSize);
			arabic.setTextColor(arbTxtColor);
			// Arabic is hidden only when stateShowHide is 2.
			arabic.setVisibility(stateShowHide == 2 ? View.GONE : View.VISIBLE);
			showTranslation((TextView) row.findViewById(R.id.txtUrdu), ayahs[1], position,
					stateShowHideTranslationLang == 0 || stateShowHideTranslationLang == 2);
			showTranslation((TextView) row.findViewById(R.id.txtEnglish), ayahs[2], position,
					stateShowHideTranslationLang == 1 || stateShowHideTranslationLang == 2);
			// The selected row takes selectedAyahColor, and every other row takes backgroundColor,
			// so recycled rows lose an old highlight.
			row.setBackgroundColor(position == selectedAyah ? selectedAyahColor : backgroundColor);
			return row;
		}

		private void showTranslation(TextView view, String[] texts, int position, boolean shown) {
			// A translation with fewer ayahs than the Arabic shows an empty line for the extra
			// rows.
			view.setText(position < texts.length ? texts[position] : "");
			view.setTextSize(transTxtSize);
			view.setTextColor(transTxtColor);
			view.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}
}
