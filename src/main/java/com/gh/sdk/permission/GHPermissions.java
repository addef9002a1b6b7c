/*
 * Keeps only the permissions not yet granted, checked on API 23 and up; below that, every
 * permission counts as granted. It shows GHPermissionTips for them, and its button asks the
 * system. The activity must forward its permission result to handlerPermissionResult. That method
 * reduces the grant array to one code for the callback saved by the latest request.
 */
package com.gh.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.gh.sdk.dialog.GHPermissionTips;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted: GHPermissionTips explains them first, then its
 * button opens the system request, whose result (handlerPermissionResult) reaches the callback.
 */
public class GHPermissions {

    /**
     * Static, so only one callback is pending: each new request replaces the last, and it is never
     * cleared.
     */
    private static GHPermissionCallback callback;

    public static void requestPermissions(final Activity activity, final int requestCode, String[] permissions, GHPermissionCallback permissionCallback) {
        callback = permissionCallback;
        final List<String> denied = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            // With nothing missing, the callback runs at once on the caller's thread and no dialog
            // appears.
            permissionCallback.onPermissionCallback(requestCode, 0);
            return;
        }
        GHPermissionTips tips = new GHPermissionTips(activity);
        tips.show();
        tips.setText(denied).setOnClickListener(new GHPermissionTips.onClickListener() {
            @Override
            public void onNext() {
                ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
            }
        });
    }

    public static void handlerPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (callback == null) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as denied.
        int result = grantResults.length == 0 ? -1 : 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // The first denial decides. If the system would still show a rationale, the result
                // is -1; otherwise -2. For example, {granted, denied} with no rationale gives -2.
                // The requestCode is not compared with the stored request.
                result = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]) ? -1 : -2;
                break;
            }
        }
        callback.onPermissionCallback(requestCode, result);
    }
}
