package com.gh.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Stand-in for the SDK plugin's ad module (ad services are not rebuilt): its handler takes the
 * SDK's ad events and logs each under the tag "GHAD" as "event {type} {object}".
 */
public class GHAD {

    private final Handler handlerAD;

    public GHAD(Activity activity) {
        handlerAD = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.i("GHAD", "event " + msg.what + " " + msg.obj);
            }
        };
    }

    public Handler getHandlerAD() {
        return handlerAD;
    }

    /**
     * No ad screen is open, so the game handles the back key.
     */
    public Boolean onBackPressed() {
        return Boolean.FALSE;
    }
}
