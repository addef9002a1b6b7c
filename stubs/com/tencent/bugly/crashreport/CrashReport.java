package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash report (a service that is not rebuilt): what the app hands it is
 * logged under the tag "CrashReport".
 */
public class CrashReport {

    public static void initCrashReport(Context context) {
        Log.i("CrashReport", "init " + context.getPackageName());
    }

    public static void setUserId(Context context, String userId) {
        Log.i("CrashReport", "userId=" + userId);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i("CrashReport", key + "=" + value);
    }
}
