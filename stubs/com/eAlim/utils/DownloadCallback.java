// Stand-in for the com.eAlim.utils library, which no registry here serves.
package com.eAlim.utils;

/**
 * Told how a SyncedDownloader ended: 2 all saved, 3 cancelled, 4 network or file error.
 */
public interface DownloadCallback {

    void downloadResponse(int status);
}
