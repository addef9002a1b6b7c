/*
 * Starts Bugly crash reporting and attaches the user's id and role fields to later reports as
 * custom data.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Hands the player's ids to the crash report (Bugly).
 */
public class BuglyUtil {

    public static void initBugly(Context context, boolean isOpenFirst) {
        CrashReport.initCrashReport(context.getApplicationContext());
        // Bugly's custom data holds strings, so the flag is stored as "true" or "false".
        CrashReport.putUserData(context, "isOpenFirst", String.valueOf(isOpenFirst));
    }

    public static void putUserId(Context context, String userId) {
        CrashReport.setUserId(context, userId);
    }

    public static void putRoleData(Context context, String roleId, String roleName) {
        // The role id and name go under two separate keys, which ExtrasTest expects as roleId and
        // roleName.
        CrashReport.putUserData(context, "roleId", roleId);
        CrashReport.putUserData(context, "roleName", roleName);
    }
}
