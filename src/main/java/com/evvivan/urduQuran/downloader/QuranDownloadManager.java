/*
 * Queues a surah's audio files with the system DownloadManager. It keeps one record per URL in
 * QuranQueryHelper, holding the download id and a status, so the completion receiver can map a
 * finished download back to its file. Each file is saved in a fixed folder under public external
 * storage, with an mp3 name taken from its URL.
 */
package com.evvivan.urduQuran.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.evvivan.urduQuran.activities.SurahActivity;
import com.evvivan.urduQuran.helper.Constants;
import com.evvivan.urduQuran.helper.QuranQueryHelper;
import com.evvivan.urduQuran.models.QuranModel;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class QuranDownloadManager {

    /**
     * Each URL is handled on its own. An unknown URL gets a new record marked downloading. A known
     * one marked not downloaded or downloaded is queued again under its new id. A record in any
     * other status, such as downloading, is left alone, so no second request is made for it.
     */
    public void downloadFilesFromUrl(String[] Audios, Context context, int surahNo) {

        for (int i = 0; i < Audios.length; i++) {
            URL url = null;
            try {
                url = new URL(Audios[i]);
            } catch (MalformedURLException e) {
            }

            QuranQueryHelper queryHelper = QuranQueryHelper.getInstance(context);
            QuranModel object = queryHelper.getObject(Audios[i]);
            if (object != null) {
                // already in db
                switch (object.getDownloadStatus()){
                    case Constants.STATUS_NOT_DOWNLOADED:
                        long downloadId = downloadMe(Audios[i], url, context, surahNo);
                        object.setDownloadId(downloadId);
                        object.setDownloadStatus(Constants.STATUS_DOWNLOADING);
                        queryHelper.addRecord(object);
                        break;
                    case Constants.STATUS_DOWNLOADED:
                        long downloadId1 = downloadMe(Audios[i], url, context, surahNo);
                        object.setDownloadId(downloadId1);
                        object.setDownloadStatus(Constants.STATUS_DOWNLOADING);
                        queryHelper.addRecord(object);
                        break;
                }
            } else {
                long downloadId = downloadMe(Audios[i], url, context, surahNo);
                QuranModel model = new QuranModel(downloadId,surahNo,Audios[i],Constants.STATUS_DOWNLOADING);
                queryHelper.addRecord(model);
            }

        }
    }

    /**
     * Returns the id that DownloadManager assigns; callers store it so the broadcast can be
     * matched to the record.
     */
    public long downloadMe(String stringPath, URL url, Context context, int SurahNo) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(stringPath));
        // Destination directory
        // (a file URI: since Android 10 setDestinationInExternalPublicDir takes standard folders only)
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                "Takbir/Audio/Waheed_Qasmi_Urdu"), getFileName(url))));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Uses the name at index SurahNo and a one-based part number, so SurahNo 0 gives the first
        // name followed by " Part 1".
        request.setTitle(SurahActivity.TOPICS_NAMES_ARRAY[SurahNo] + " Part " + (SurahNo + 1));
        request.setVisibleInDownloadsUi(false);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return dm.enqueue(request);
    }


    /**
     * Keeps the last path segment, cuts it at the first dot and appends .mp3. A path ending
     * /audio/001.ogg gives 001.mp3, and a name with no dot keeps its whole text.
     */
    private String getFileName(URL url) {
        String fileName = url.getFile();

        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);

        String[] elements = fileName.split("\\.");

        fileName = elements[0] + ".mp3";

        return fileName;
    }

}
