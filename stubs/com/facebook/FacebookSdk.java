package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (sign-in and sharing services are not rebuilt): only its
 * initialization state.
 */
public class FacebookSdk {

    private static Context applicationContext;

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
