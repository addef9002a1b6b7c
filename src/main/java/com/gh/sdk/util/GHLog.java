/*
 * Writes info-level logcat lines under the GHSDK tag, with no debuggable check, unlike GHDebug.
 */
package com.gh.sdk.util;

import android.util.Log;

public class GHLog {

    private static final String TAG = "GHSDK";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
