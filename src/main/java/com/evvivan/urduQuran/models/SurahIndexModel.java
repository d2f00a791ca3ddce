package com.evvivan.urduQuran.models;

/**
 * Posted on EventBus by ListenToDownload once every audio file of a surah is downloaded.
 */
public class SurahIndexModel {

    private int surahNo;

    public SurahIndexModel(int surahNo) {
        this.surahNo = surahNo;
    }

    public int getSurahNo() {
        return surahNo;
    }
}
