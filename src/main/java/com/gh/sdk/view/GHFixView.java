/*
 * Keeps the one GHViewConfig that GHFixHelper scales from, in a lazily created shared instance.
 */
package com.gh.sdk.view;

import android.app.Activity;

/**
 * Holds the design size that GHFixHelper scales from.
 */
public class GHFixView {

    private static GHFixView instance;
    private GHViewConfig config;

    public static GHFixView getInstance() {
        if (instance == null) {
            instance = new GHFixView();
        }
        return instance;
    }

    public void init(Activity activity, GHViewConfig config) {
        // Only the config is kept; the activity is not used. Until init runs, getConfig returns
        // null.
        this.config = config;
    }

    GHViewConfig getConfig() {
        return config;
    }
}
