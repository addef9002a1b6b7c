package com.gh.sdk.permission;

import android.Manifest;

/**
 * The permission groups that the SDK explains. A group's number names its resources
 * gh_permission_icon<N> and gh_permission_text<N>.
 */
public class GHPermissionsGroup {

    public static final int PHONE = 1;
    public static final int STORAGE = 2;

    /**
     * The group of the permission, or -1 for one the SDK doesn't explain.
     */
    public static int getCheckType(String permission) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission) || Manifest.permission.CALL_PHONE.equals(permission)) {
            return PHONE;
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return STORAGE;
        }
        return -1;
    }
}
