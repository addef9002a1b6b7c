package com.gh.sdk.permission;

public interface GHPermissionCallback {

    /**
     * @param result 0 all granted, -1 denied, -2 denied for good (the system won't ask again)
     */
    void onPermissionCallback(int requestCode, int result);
}
