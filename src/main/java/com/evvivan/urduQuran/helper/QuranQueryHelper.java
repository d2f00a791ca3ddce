/*
 * Queries and saves QuranModel rows through Sugar ORM, behind a single shared instance.
 * getInstance must run before any query, because its first call initialises SugarContext. The
 * lookups return the first row matching a download link, a download id or a surah number, or null.
 * Two checks read the download status of every row for a surah.
 */
package com.evvivan.urduQuran.helper;

import android.content.Context;

import com.evvivan.urduQuran.models.QuranModel;
import com.orm.SugarContext;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

public class QuranQueryHelper {

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static QuranQueryHelper quranQueryHelper = null;

    private QuranQueryHelper() {
    }

    /**
     * Only the first call's context is used to initialise Sugar; the context passed on later calls
     * is ignored.
     */
    public static QuranQueryHelper getInstance(Context context) {

        if (quranQueryHelper == null) {
            quranQueryHelper = new QuranQueryHelper();
            SugarContext.init(context);
        }

        return quranQueryHelper;
    }

    public void addRecord(QuranModel quranModel){

        // Sugar inserts the row, or updates it if the model already has an id.
        quranModel.save();

    }

    /* DOWNLOADLINK */
    public QuranModel getObject(String url){

         // Sugar names columns in upper snake case, so the field downloadlink is queried as
         // DOWNLOADLINK and downloadId as DOWNLOAD_ID. If several rows match, only the first is
         // returned.
         List<QuranModel> quranModelList=Select.from(QuranModel.class)
                .where(Condition.prop("DOWNLOADLINK").eq(url)).list();

        if(quranModelList!=null && quranModelList.size() > 0){
           return  quranModelList.get(0);
        }else{
            return null;
        }

    }

    /* DOWNLOAD_ID */
    public QuranModel getObject(long downloadId){

        List<QuranModel> quranModelList=Select.from(QuranModel.class)
                .where(Condition.prop("DOWNLOAD_ID").eq(downloadId)).list();

        if(quranModelList!=null && quranModelList.size() > 0){
            return  quranModelList.get(0);
        }else{
            return null;
        }

    }

    /* SURAH_NO */
    public QuranModel getObjectSurah(int surahNo){

        List<QuranModel> quranModelList=Select.from(QuranModel.class)
                .where(Condition.prop("SURAH_NO").eq(surahNo)).list();

        if(quranModelList!=null && quranModelList.size() > 0){
            return  quranModelList.get(0);
        }else{
            return null;
        }

    }

    /**
     * True if at least one row for the surah is still downloading; a surah with no rows gives
     * false.
     */
    public boolean isSurahCurrentlyDownloading(int surahNo){

        List<QuranModel> quranModelList=Select.from(QuranModel.class)
                .where(Condition.prop("SURAH_NO").eq(surahNo)).list();

        if(quranModelList!=null && quranModelList.size() > 0){

            for(int i=0; i<quranModelList.size();i++){
                QuranModel qm=quranModelList.get(i);
                if(qm.getDownloadStatus() == Constants.STATUS_DOWNLOADING){
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * True only when the surah has at least one row and every row is downloaded. Statuses 1, 1, 2
     * return false at the third row, and no rows also gives false.
     */
    public boolean isSurahCompleteDownloaded(int surahNo){

        List<QuranModel> quranModelList=Select.from(QuranModel.class)
                .where(Condition.prop("SURAH_NO").eq(surahNo)).list();

        if(quranModelList!=null && quranModelList.size() > 0){

            for(QuranModel quranModel : quranModelList){
                if(quranModel.getDownloadStatus()== Constants.STATUS_DOWNLOADED){
                    // every record of the surah has to be downloaded
                }else{
                    return false;
                }
            }

            return true;
        }
        return false;
    }



}
