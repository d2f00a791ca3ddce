/*
 * Robolectric tests of surah audio. The play button offers to download missing ayah files,
 * DownloadManager completions come back through the completion broadcast, and the activity's
 * MediaPlayer then steps through the ayahs with highlighting, repeat, pause and teardown. Helpers
 * register fake media of 1000 ms for three ayah files of surah index 1 and seed QuranQueryHelper
 * records, so idle can drive playback by moving the clock. The last three tests call
 * QuranQueryHelper, ListenToDownload and QuranDownloadManager directly, with no activity.
 */
package com.evvivan.urduQuran;

import static com.evvivan.urduQuran.AppRun.click;
import static com.evvivan.urduQuran.AppRun.follow;
import static com.evvivan.urduQuran.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.evvivan.urduQuran.activities.HomeActivity;
import com.evvivan.urduQuran.broadcasts.ListenToDownload;
import com.evvivan.urduQuran.downloader.QuranDownloadManager;
import com.evvivan.urduQuran.activities.SurahActivity;
import com.evvivan.urduQuran.helper.QuranQueryHelper;
import com.evvivan.urduQuran.models.QuranModel;
import com.evvivan.urduQuran.models.SurahIndexModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Base of each audio URL in these tests. A file URL is this base plus a six-digit name: the
     * surah's file number and then the ayah, both zero-padded, e.g. 002001.mp3 for ayah 1 of the
     * surah whose records carry surahNo 1.
     */
    static final String URL = "http://downloads.example/QuranDataNew/Audio/Waheed_Qasmi_Urdu/";

    /**
     * Set by openReader. highlighted() and playing() read it, so they need openReader to have run
     * first.
     */
    SurahActivity reader;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        AppRun.writeBooks();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /** Opens Al-Baqara (surah 1, zero-based) from the index. */
    SurahActivity openReader() {
        HomeActivity home = AppRun.startApp();
        // Index row 1 is the second surah, matching the "002" file prefix. follow returns the
        // activity that this tap started.
        click((ListView) home.findViewById(R.id.listSurah), 1);
        reader = follow(home);
        return reader;
    }

    /**
     * Builds the path playback is expected to open for an ayah, e.g. ayah 3 gives 002003.mp3 in
     * the public external audio folder. layAudio, playing() and the destination check further down
     * must all agree on this path.
     */
    static String audioPath(int ayah) {
        File folder = Environment.getExternalStoragePublicDirectory("Takbir/Audio/Waheed_Qasmi_Urdu");
        return new File(folder, String.format("002%03d.mp3", ayah)).getPath();
    }

    /** Registers the surah's three ayah files, each 1 s long, with the host's media player. */
    static void layAudio() {
        for (int a = 1; a <= 3; a++) {
            // ShadowMediaPlayer needs registered MediaInfo for a data source. Duration 1000 and
            // preparation delay 0 make each ayah finish one second after it starts.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioPath(a)), new MediaInfo(1000, 0));
        }
    }

    static void markDownloaded() {
        for (int a = 1; a <= 3; a++) {
            // One record per ayah with status 1, the value the first test sees once a download
            // succeeds. Play therefore starts at once and does not offer a download.
            QuranQueryHelper.getInstance(RuntimeEnvironment.getApplication())
                    .addRecord(new QuranModel(a, 1, URL + String.format("002%03d.mp3", a), 1));
        }
    }

    /**
     * Returns the first adapter position whose row background equals selectedAyahColor, or -1 if
     * none matches. Each row is built with a null convertView, so the result reflects the
     * adapter's current state.
     */
    int highlighted() {
        ListView list = reader.findViewById(R.id.listAyah);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ColorDrawable bg = (ColorDrawable) list.getAdapter().getView(i, null, list).getBackground();
            if (bg.getColor() == SurahActivity.selectedAyahColor) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only if a player exists, is playing, and its data source is this ayah's path. A null
     * player, before play or after the last ayah, gives false.
     */
    boolean playing(int ayah) {
        return reader.player != null && reader.player.isPlaying()
                && shadowOf(reader.player).getDataSource().equals(DataSource.toDataSource(audioPath(ayah)));
    }

    @Test
    public void playAsksToDownloadThenPlaysWhenTheLastFileIsIn() {
        openReader();
        // With no records, play shows a confirm dialog. Accepting it enqueues one request per ayah
        // file.
        reader.findViewById(R.id.btnPlay).performClick();
        AlertDialog ask = (AlertDialog) AppRun.latestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        DownloadManager dm = (DownloadManager) reader.getSystemService(Context.DOWNLOAD_SERVICE);
        // One request per ayah. Each record holds status 2 and surahNo 1 while its download runs,
        // and its id is kept so the test can complete it below.
        assertEquals(3, shadowOf(dm).getRequestCount());
        QuranQueryHelper helper = QuranQueryHelper.getInstance(reader);
        List<Long> ids = new ArrayList<>();
        for (int a = 1; a <= 3; a++) {
            QuranModel model = helper.getObject(URL + String.format("002%03d.mp3", a));
            assertEquals(2, model.getDownloadStatus());
            assertEquals(1, model.getSurahNo());
            ids.add(model.getDownloadId());
        }
        assertTrue(helper.isSurahCurrentlyDownloading(1));
        // While the surah is downloading, play shows only a toast. The count staying at 3 shows
        // that no request was enqueued twice.
        reader.findViewById(R.id.btnPlay).performClick();
        assertEquals("The audio of this surah is downloading", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shadowOf(dm).getRequestCount());

        // Media info must be registered before the last completion, because that completion is
        // what starts ayah 1.
        layAudio();
        for (long id : ids) {
            // Checked before each completion, so the player stays null after the first two of the
            // three files arrive.
            assertNull(reader.player);
            // Marks the shadow request successful, then sends the system completion broadcast
            // carrying that id, as the download service would.
            shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            idle(0);
            assertEquals(1, helper.getObject(id).getDownloadStatus());
        }
        // Playback starts on ayah 1 with row 0 highlighted.
        assertTrue(playing(1));
        assertEquals(0, highlighted());
    }

    @Test
    public void ayahsAdvanceHighlightedAndStopAfterTheLast() {
        markDownloaded();
        layAudio();
        openReader();
        reader.findViewById(R.id.btnPlay).performClick();
        assertTrue(playing(1));
        assertEquals(0, highlighted());
        // After 1100 ms, ayah 1 (1000 ms) has ended and ayah 2 has begun, so the highlight moves
        // to row 1.
        idle(1100);
        assertTrue(playing(2));
        assertEquals(1, highlighted());
        // Ayah 2 has about 900 ms left and ayah 3 takes 1000 ms. With 2200 ms both finish, and
        // after the last ayah the player field is cleared.
        idle(2200);
        assertNull(reader.player);
    }

    @Test
    public void repeatThreePlaysEachAyahThreeTimes() {
        markDownloaded();
        layAudio();
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps the shadow of every MediaPlayer created, so the number opened on ayah 1 can be
        // counted afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        openReader();
        reader.findViewById(R.id.btnRepeat).performClick();
        android.app.AlertDialog choose = (android.app.AlertDialog) AppRun.latestDialog();
        // Item 2 of the repeat list is the choice this test expects to mean three plays per ayah.
        shadowOf(choose).clickOnItem(2);
        reader.findViewById(R.id.btnPlay).performClick();
        // 3 × 1100 + 500 = 3800 ms covers three one-second plays of ayah 1 with margin, and leaves
        // ayah 2 playing at the end.
        idle(3 * 1100 + 500);

        int first = 0;
        for (ShadowMediaPlayer p : players) {
            if (DataSource.toDataSource(audioPath(1)).equals(p.getDataSource())) {
                first++;
            }
        }
        // Three separate players were opened on ayah 1, one for each repeat.
        assertEquals(3, first);
        assertTrue(playing(2));
    }

    @Test
    public void pauseHoldsAndPlayResumes() {
        markDownloaded();
        layAudio();
        openReader();
        reader.findViewById(R.id.btnPlay).performClick();
        // Pause comes 300 ms into ayah 1. After another 3000 ms the player still exists, is not
        // playing and the highlight stays on row 0, so no completion fired while paused.
        idle(300);
        reader.findViewById(R.id.btnPause).performClick();
        assertTrue(reader.isPaused);
        idle(3000);
        assertFalse(reader.player.isPlaying());
        assertEquals(0, highlighted());

        reader.findViewById(R.id.btnPlay).performClick();
        assertTrue(playing(1));
        // 1000 ms is enough for what remains of ayah 1, so ayah 2 is playing afterwards.
        idle(1000);
        assertTrue(playing(2));
    }

    @Test
    public void closingTheReaderStopsThePlayer() {
        markDownloaded();
        layAudio();
        openReader();
        reader.findViewById(R.id.btnPlay).performClick();
        // The shadow is taken before teardown, because the activity sets reader.player to null.
        ShadowMediaPlayer player = shadowOf(reader.player);
        // Pause, stop and destroy must release the player to END and clear the field. The later
        // idle makes sure nothing pending touches the released player.
        AppRun.controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertNull(reader.player);
        idle(2000);
    }

    @Test
    public void queryHelperCountsASurahCompleteOnlyWhenEveryFileIsIn() {
        QuranQueryHelper helper = QuranQueryHelper.getInstance(RuntimeEnvironment.getApplication());
        // A surah with no records is neither complete nor downloading, and a lookup by URL,
        // download id or surah finds nothing.
        assertFalse(helper.isSurahCompleteDownloaded(5));
        assertFalse(helper.isSurahCurrentlyDownloading(5));
        assertNull(helper.getObject("none"));
        assertNull(helper.getObject(99L));
        assertNull(helper.getObjectSurah(5));

        // In this model the first argument is the download id. Surah 5 has one file at status 1
        // and one at status 2, so it is downloading but not complete.
        helper.addRecord(new QuranModel(10, 5, "a", 1));
        helper.addRecord(new QuranModel(11, 5, "b", 2));
        assertFalse(helper.isSurahCompleteDownloaded(5));
        assertTrue(helper.isSurahCurrentlyDownloading(5));
        assertEquals(5, helper.getObjectSurah(5).getSurahNo());

        // Re-adding id 11 with status 1 must replace the earlier record. If a copy at status 2
        // remained, the surah would still count as downloading.
        QuranModel b = helper.getObject(11L);
        b.setDownloadStatus(1);
        helper.addRecord(b);
        assertTrue(helper.isSurahCompleteDownloaded(5));
        assertFalse(helper.isSurahCurrentlyDownloading(5));
        assertFalse(helper.isSurahCompleteDownloaded(6));
    }

    /**
     * EventBus subscriber that records the surah number of each SurahIndexModel posted. This shows
     * which completions announced a finished surah.
     */
    public static class Events {
        List<Integer> surahs = new ArrayList<>();

        @Subscribe
        public void on(SurahIndexModel event) {
            surahs.add(event.getSurahNo());
        }
    }

    @Test
    public void listenToDownloadMarksEachFileAndPostsWhenTheSurahIsIn() {
        Context app = RuntimeEnvironment.getApplication();
        QuranQueryHelper helper = QuranQueryHelper.getInstance(app);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Real shadow requests give ids that the receiver can query. Both records for surah 7
        // start at status 2.
        long a = dm.enqueue(new DownloadManager.Request(Uri.parse(URL + "008001.mp3")));
        long b = dm.enqueue(new DownloadManager.Request(Uri.parse(URL + "008002.mp3")));
        helper.addRecord(new QuranModel(a, 7, "a", 2));
        helper.addRecord(new QuranModel(b, 7, "b", 2));
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            ListenToDownload receiver = new ListenToDownload();
            shadowOf(shadowOf(dm).getRequest(a)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            receiver.onReceive(app, new Intent("other").putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, a));
            assertEquals(0, helper.getObject(a).getDownloadStatus());
            // An id with no record, here 42, must pass through the receiver without an exception.
            receiver.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
            receiver.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, a));
            // File a is marked done, but surah 7 is not announced while file b is still
            // outstanding.
            assertEquals(1, helper.getObject(a).getDownloadStatus());
            // the system reports a failed download with the same action
            shadowOf(shadowOf(dm).getRequest(b)).setStatus(DownloadManager.STATUS_FAILED);
            receiver.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, b));
            // A failed completion sets status 0 and posts no event.
            assertEquals(0, helper.getObject(b).getDownloadStatus());
            assertTrue(events.surahs.isEmpty());
            shadowOf(shadowOf(dm).getRequest(b)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            receiver.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, b));
            // Once b succeeds, exactly one event for surah 7 is posted.
            assertEquals(Arrays.asList(7), events.surahs);
        } finally {
            // Unregistered in finally so the default bus does not keep this subscriber if an
            // assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void downloadManagerEnqueuesNewAndFinishedFilesButNotOnesStillDownloading() {
        Context app = RuntimeEnvironment.getApplication();
        QuranQueryHelper helper = QuranQueryHelper.getInstance(app);
        // File 1 is recorded at status 2, file 2 at status 0, and file 3 has no record.
        helper.addRecord(new QuranModel(500, 2, URL + "003001.mp3", 2));
        helper.addRecord(new QuranModel(501, 2, URL + "003002.mp3", 0));
        new QuranDownloadManager().downloadFilesFromUrl(
                new String[] { URL + "003001.mp3", URL + "003002.mp3", URL + "003003.mp3" }, app, 2);

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Two requests: file 1 is skipped because it is at status 2 and keeps id 500. File 2 gets
        // a new request and id, and file 3 is enqueued as new.
        assertEquals(2, shadowOf(dm).getRequestCount());
        assertEquals(500, helper.getObject(URL + "003001.mp3").getDownloadId());
        QuranModel again = helper.getObject(URL + "003002.mp3");
        assertEquals(2, again.getDownloadStatus());
        assertTrue(again.getDownloadId() != 501);
        // The request's destination must be the same path that audioPath gives, so playback finds
        // the saved file.
        String saved = shadowOf(shadowOf(dm).getRequest(again.getDownloadId())).getDestination().getPath();
        assertTrue(saved, saved.endsWith("/Takbir/Audio/Waheed_Qasmi_Urdu/003002.mp3"));
        assertEquals(2, helper.getObject(URL + "003003.mp3").getDownloadStatus());
    }
}
