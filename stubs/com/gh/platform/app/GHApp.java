package com.gh.platform.app;

import android.content.Context;
import android.util.Log;

import com.gh.platform.util.PlatformState;

/**
 * Stand-in for the SDK plugin (ghmini.apk, the maker's, which can't be had): its entry class.
 * init readies the plugin; logoutSdk ends the stand-in's login session.
 */
public class GHApp {

    public static void init(Context context) {
        Log.i("GHApp", "init " + context.getPackageName());
    }

    public static void logoutSdk(Context context) {
        PlatformState.logout(context);
    }
}
