package com.evvivan.urduQuran.models;

import com.orm.SugarRecord;

/**
 * Sugar ORM record for a download, one row each; its fields become the columns that
 * QuranQueryHelper queries.
 */
public class QuranModel extends SugarRecord{

    private long downloadId;
    private int surahNo;
    private String downloadlink;
    /**
     * Holds one of the Constants.STATUS_* values: 0 not downloaded, 1 downloaded, 2 downloading.
     */
    private int downloadStatus;

    /**
     * Sugar needs a no-argument constructor to build instances from rows it reads.
     */
    public QuranModel(){}

    public QuranModel(long downloadId, int surahNo, String downloadlink, int downloadStatus) {
        this.downloadId = downloadId;
        this.surahNo = surahNo;
        this.downloadlink = downloadlink;
        this.downloadStatus = downloadStatus;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getSurahNo() {
        return surahNo;
    }

    public void setSurahNo(int surahNo) {
        this.surahNo = surahNo;
    }

    public String getDownloadlink() {
        return downloadlink;
    }

    public void setDownloadlink(String downloadlink) {
        this.downloadlink = downloadlink;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
