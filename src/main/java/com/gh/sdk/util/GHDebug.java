package com.gh.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.Arrays;

/**
 * Logs the SDK calls and the plugin's results while the game is debuggable.
 */
public class GHDebug {

    private static final String TAG = "GHSDK-debug";

    public static void debug(Context context, String msg) {
        if (context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Each pair is {name, value}, e.g. debugs(context, "ghPay", new Object[]{"paramsMap", map}).
     */
    public static void debugs(Context context, String method, Object[]... pairs) {
        StringBuilder sb = new StringBuilder(method);
        for (Object[] pair : pairs) {
            sb.append(' ').append(Arrays.deepToString(pair));
        }
        debug(context, sb.toString());
    }
}
