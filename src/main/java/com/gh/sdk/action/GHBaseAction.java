/*
 * Passes results to Observers by posting them to the main looper, so observers may touch views
 * even when the action runs on a worker thread.
 */
package com.gh.sdk.action;

import android.os.Handler;
import android.os.Looper;

import com.gh.sdk.dto.GHData;

import java.util.Observable;

/**
 * An action's observers get each GHData on the main thread.
 */
public class GHBaseAction extends Observable {

    private final Handler handler = new Handler(Looper.getMainLooper());

    protected void notifyData(final GHData data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers(data);
            }
        });
    }
}
