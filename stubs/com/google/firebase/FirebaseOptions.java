package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's options: the app id of the string resource google_app_id.
 */
public class FirebaseOptions {

    private final String applicationId;

    private FirebaseOptions(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Null when the app has no google_app_id.
     */
    public static FirebaseOptions fromResource(Context context) {
        int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        return id == 0 ? null : new FirebaseOptions(context.getString(id));
    }
}
