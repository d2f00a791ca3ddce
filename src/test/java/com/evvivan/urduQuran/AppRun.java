package com.evvivan.urduQuran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;

import com.evvivan.urduQuran.activities.HomeActivity;
import com.evvivan.urduQuran.activities.SettingsActivity;
import com.evvivan.urduQuran.activities.SplashActivity;
import com.evvivan.urduQuran.activities.SurahActivity;
import com.evvivan.urduQuran.helper.QuranQueryHelper;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Runs the app as a person would, from its launcher, with the data server on this machine. */
public class AppRun {

    public static final File BOOKS = new File("/sdcard/Takbir/Translations");

    /** Starts the app from SplashActivity and returns the HomeActivity that it opens. */
    public static HomeActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(500);
        return follow(splash);
    }

    /** The controller of the activity that follow built last. */
    public static ActivityController<? extends Activity> controller;

    /** Builds the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
            controller = started;
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From a screen whose menu row 2 opens Settings: picks the given Arabic text colour there,
     * goes back and resumes the screen.
     */
    public static void pickArabicColourInSettings(Activity from, int colour) {
        ActivityController<? extends Activity> fromController = controller;
        click((ListView) from.findViewById(from instanceof HomeActivity ? R.id.listMainMenu : R.id.listMenu), 2);
        fromController.pause();
        SettingsActivity settings = follow(from);
        click((ListView) settings.findViewById(R.id.listMenu), 2);
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(colours).clickOnItem(colour);
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        settings.onBackPressed();
        fromController.resume();
    }

    public static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(0);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, while background threads work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** A fresh start: the default settings, no books, no audio records. */
    public static void reset() throws Exception {
        SurahActivity.arbTxtSize = 20;
        SurahActivity.arbTxtColor = Color.BLACK;
        SurahActivity.transTxtSize = 20;
        SurahActivity.transTxtColor = Color.argb(255, 0, 0, 128);
        SurahActivity.backgroundColor = Color.WHITE;
        SurahActivity.selectedAyahColor = Color.LTGRAY;
        SurahActivity.arabicFont = SettingsActivity.DEFAULT_FONT;
        SurahActivity.langName = "Urdu";
        SurahActivity.stateShowHide = 0;
        SurahActivity.stateShowHideTranslationLang = 2;
        SurahActivity.hidebarValue = 1024;
        SurahActivity.hideSurahSlider = 0;
        SurahActivity.bScreenTimeOut = false;
        SurahActivity.bHideQuranBar = false;
        SurahActivity.isSettingsChanged = false;
        HomeActivity.pharabar = false;
        HomeActivity.hizabbar = false;
        gate = null;
        // Each test has its own database, so Sugar is started again for it
        Field helper = QuranQueryHelper.class.getDeclaredField("quranQueryHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        for (String name : new String[] { "Arabic", "Urdu", "English" }) {
            new File(BOOKS, name + ".jbk").delete();
        }
    }

    /** A book in the README's format: 114 chapters of three ayahs, "word surah:ayah". */
    public static String book(String word) {
        StringBuilder text = new StringBuilder();
        for (int s = 0; s < 114; s++) {
            text.append(SurahActivity.TOPICS_NAMES_ARRAY[s]).append('\n');
            for (int a = 1; a <= 3; a++) {
                text.append(a).append('.').append(word).append(' ').append(s + 1).append(':').append(a).append('\n');
            }
            text.append('\n');
        }
        return text.toString();
    }

    public static final String ARABIC = "\u0628\u0633\u0645";

    public static void writeBooks() throws IOException {
        BOOKS.mkdirs();
        String[][] books = { { "Arabic", ARABIC }, { "Urdu", "Urdu" }, { "English", "English" } };
        for (String[] b : books) {
            try (OutputStream out = new FileOutputStream(new File(BOOKS, b[0] + ".jbk"))) {
                out.write(book(b[1]).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** When set, the server holds each answer until it opens. */
    public static CountDownLatch gate;

    /**
     * Serves the books as downloads.example would, through Java's proxy settings; status is
     * the HTTP status that it answers with.
     */
    public static HttpServer serveBooks(final int status) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/QuranDataNew/UthmanicQuran/Translation/", exchange -> {
            try {
                if (gate != null) {
                    gate.await();
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".jbk", "");
            byte[] body = book(name.equals("Arabic") ? ARABIC : name).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }
}
