/*
 * Receives DownloadManager broadcasts and finds the audio record stored under the broadcast's
 * download id. It records whether that file finished, and once every file of the record's surah
 * counts as downloaded it posts a SurahIndexModel event on the default EventBus. Broadcasts whose
 * id matches no stored record are ignored.
 */
package com.evvivan.urduQuran.broadcasts;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evvivan.urduQuran.helper.Constants;
import com.evvivan.urduQuran.helper.QuranQueryHelper;
import com.evvivan.urduQuran.models.QuranModel;
import com.evvivan.urduQuran.models.SurahIndexModel;

import org.greenrobot.eventbus.EventBus;

public class ListenToDownload extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the id extra yields 0, which is then looked up like any other id.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0 );
        String action = intent.getAction();
        QuranModel object = QuranQueryHelper.getInstance(context).getObject(id);
        if (object != null){
            // Status 1 comes only from the complete action of a download that succeeded; the
            // system sends the same action for a failed one. Anything else stores 0.
            Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
                    .query(new DownloadManager.Query().setFilterById(id));
            // Because of short-circuiting, a null cursor or an empty result counts as unsuccessful
            // and the status column is never read.
            boolean successful = cursor != null && cursor.moveToFirst() && cursor.getInt(
                    cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            if (cursor != null) {
                cursor.close();
            }
            if (action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && successful) {
                object.setDownloadStatus(Constants.STATUS_DOWNLOADED);
            }else {
                object.setDownloadStatus(Constants.STATUS_NOT_DOWNLOADED);
            }
            // Saved before the completeness check so that the check sees this file's new status.
            QuranQueryHelper.getInstance(context).addRecord(object);
            boolean downloadComplete = QuranQueryHelper.getInstance(context).isSurahCompleteDownloaded(object.getSurahNo());
            if (downloadComplete){
                EventBus.getDefault().post(new SurahIndexModel(object.getSurahNo()));
            }
        }

    }
}
