package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Firebase app registry: the apps initialized in this process.
 */
public class FirebaseApp {

    private static final List<FirebaseApp> apps = new ArrayList<FirebaseApp>();

    private FirebaseApp() {
    }

    public static List<FirebaseApp> getApps(Context context) {
        return new ArrayList<FirebaseApp>(apps);
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (options == null) {
            throw new IllegalStateException("FirebaseOptions: no google_app_id");
        }
        // A second call adds another app here, where Firebase throws instead.
        FirebaseApp app = new FirebaseApp();
        apps.add(app);
        return app;
    }
}
