/*
 * Runs GHPluginLoader.loadApk off the main thread and turns any exception into a failed result.
 * The outcome is posted to the main looper, so the callback runs on the main thread and can touch
 * views. isCopy plays no part in loading; it is only handed back to the callback.
 */
package com.gh.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.gh.sdk.plugin.GHPluginLoader;

import java.io.File;

/**
 * Loads the plugin file through GHPluginLoader on its own thread and reports on the main thread.
 */
public class GHLoadPluginAsyncTask extends Thread {

    private final File file;
    private final boolean isCopy;
    private final GHLoadPluginCallback callback;

    public GHLoadPluginAsyncTask(File file, boolean isCopy, GHLoadPluginCallback callback) {
        this.file = file;
        this.isCopy = isCopy;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean loaded;
        try {
            // A non-null return from loadApk counts as loaded.
            loaded = GHPluginLoader.getInstance().loadApk(file) != null;
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        }
        // Copied into a final local because the anonymous Runnable can only capture final values.
        final boolean isDone = loaded;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Progress is 100 on success and 0 on failure, with nothing in between.
                callback.onLoadPlugin(isDone, isDone ? 100 : 0, isCopy);
            }
        });
    }

    public interface GHLoadPluginCallback {
        void onLoadPlugin(boolean isDone, int progress, boolean isCopy);
    }
}
