/*
 * Streams the SDK file on a new thread into a temporary file. The temporary file's current length
 * decides the Range header, so a retry asks only for the bytes still missing. Progress reaches the
 * callback as a whole-percent string, posted only when it changes. The final rename decides
 * success. Errors go to onDownloadError through the same main-looper handler as progress.
 */
package com.gh.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.util.GHFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the SDK file (sdkUpdateUrl) into the SDK's folder. An unfinished download is kept as
 * FILE_NAME + ".tmp" and resumed from where it stopped; a finished one is renamed to FILE_NAME.
 * The callback runs on the main thread.
 */
public class GHDownload {

    public static final String FILE_NAME = "ghmini_download.apk";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored; downloadBreakpoint takes its own.
     */
    public GHDownload(Context context) {
    }

    /**
     * @param restart drop an unfinished download and start from the first byte
     */
    public void downloadBreakpoint(Context context, final GHVersionInfo info, boolean restart, final GHDownloadCallback callback) {
        final File dir = GHFile.getDir(context);
        final File temp = new File(dir, FILE_NAME + ".tmp");
        if (restart) {
            // Deleting before the thread starts makes temp.length() read 0, so no Range header is
            // sent.
            temp.delete();
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    long done = temp.length();
                    HttpURLConnection connection = (HttpURLConnection) new URL(info.getSdkUpdateUrl()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (done > 0) {
                        // For example, with 1000 bytes already on disk this asks for
                        // "bytes=1000-", the rest of the file.
                        connection.setRequestProperty("Range", "bytes=" + done + "-");
                    }
                    int code = connection.getResponseCode();
                    // Only 200 and 206 are accepted. Anything else, such as 416 for a range past
                    // the end, goes to the error callback.
                    if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                        throw new Exception("HTTP " + code);
                    }
                    // A 200 means the server ignored the range and sent the whole file. The count
                    // then restarts, and the file is opened to overwrite rather than append.
                    boolean resume = code == HttpURLConnection.HTTP_PARTIAL;
                    if (!resume) {
                        done = 0;
                    }
                    // getContentLength counts only this response, so a resume adds what is on
                    // disk: 1000 saved plus 3000 sent gives 4000.
                    long total = done + connection.getContentLength();
                    int percent = -1;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(temp, resume)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // The product is a long, so large files don't overflow: 2000 of 4000
                            // gives 50.
                            int now = total > 0 ? (int) (done * 100 / total) : 0;
                            // Progress is posted only when the whole percent changes and stays
                            // below 100. "100" is sent only after the rename, with isDone true.
                            if (now != percent && now < 100) {
                                percent = now;
                                post(String.valueOf(now), false, null);
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    File file = new File(dir, FILE_NAME);
                    // Any earlier finished file is removed. The .tmp is renamed only after the
                    // stream reaches its end.
                    file.delete();
                    if (!temp.renameTo(file)) {
                        throw new Exception("can't save " + file);
                    }
                    post("100", true, file.getAbsolutePath());
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadError(info.getSdkUpdateUrl(), e.toString(), info);
                        }
                    });
                }
            }

            private void post(final String percent, final boolean isDone, final String filePath) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownload(percent, isDone, filePath, info);
                    }
                });
            }
        }.start();
    }

    public interface GHDownloadCallback {
        void onDownload(String percent, boolean isDone, String filePath, GHVersionInfo info);

        void onDownloadError(String url, String msg, GHVersionInfo info);
    }
}
