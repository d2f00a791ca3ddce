/*
 * Download states stored in QuranModel.downloadStatus and checked by QuranQueryHelper.
 */
package com.evvivan.urduQuran.helper;

public class Constants {
    public static final int STATUS_NOT_DOWNLOADED = 0;
    public static final int STATUS_DOWNLOADED = 1;
    public static final int STATUS_DOWNLOADING = 2;
}
