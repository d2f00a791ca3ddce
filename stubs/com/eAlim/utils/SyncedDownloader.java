// Stand-in for the com.eAlim.utils library, which no registry here serves: a small working
// downloader over plain HTTP.
package com.eAlim.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches files in order on a background thread into one folder, each under its URL's last path
 * segment, behind a progress dialog; then tells the context's DownloadCallback, on the main
 * thread, 2 when every file is saved, 4 on a network or file error, 3 when the user cancels.
 */
public class SyncedDownloader {

    public static final int RUNNING = 0, DONE = 2, CANCELLED = 3, FAILED = 4;

    private Context context;
    private final String destinationFolder;
    private final String title;
    private ProgressDialog dialog;
    private volatile int status = RUNNING;

    public SyncedDownloader(Context context, String destinationFolder, String title) {
        this.context = context;
        this.destinationFolder = destinationFolder;
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Hands the callback and the dialog to a recreated activity.
     */
    public void setNewContext(Context context) {
        this.context = context;
    }

    public void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setMessage(title);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish(CANCELLED);
            }
        });
        dialog.show();
    }

    public void downloadfiles(final String[] urls) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = DONE;
                try {
                    for (String url : urls) {
                        if (status != RUNNING) {
                            return;
                        }
                        save(new URL(url.trim()));
                    }
                } catch (Exception e) {
                    result = FAILED;
                }
                final int end = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finish(end);
                    }
                });
            }
        }).start();
    }

    private void save(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
            }
            String path = url.getPath();
            File target = new File(destinationFolder, path.substring(path.lastIndexOf('/') + 1));
            File part = new File(target.getPath() + ".part");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (status != RUNNING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                throw new Exception("cannot write " + target);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void finish(int result) {
        if (status != RUNNING) {
            return;
        }
        status = result;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ((DownloadCallback) context).downloadResponse(result);
    }
}
