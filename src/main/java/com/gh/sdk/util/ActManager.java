package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the game's activities so that the SDK can close them all when the game exits.
 */
public class ActManager {

    private static ActManager instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    public static ActManager getAppManager() {
        if (instance == null) {
            instance = new ActManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void appExit(Context context) {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
