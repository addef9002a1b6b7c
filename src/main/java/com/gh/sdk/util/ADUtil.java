/*
 * Forwards events to AppsFlyer through a lazily created shared instance. Firebase Analytics is
 * reached through static helpers that need no instance.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Hands the game's events to the ad tracker (AppsFlyer) and to Firebase Analytics.
 */
public class ADUtil {

    private static ADUtil instance;

    /**
     * The context is not used. The instance is created on the first call without locking, so that
     * first call belongs on one thread.
     */
    public static ADUtil getADUtil(Context context) {
        if (instance == null) {
            instance = new ADUtil();
        }
        return instance;
    }

    public void afEvent(Context context, String eventName, Map<String, Object> eventValue) {
        // The application context is passed even when the caller hands in an activity.
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), eventName, eventValue);
    }

    public static void fireBaseLoginEvent(Context context) {
        // Logs Firebase's standard login event with an empty parameter bundle.
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.LOGIN, new Bundle());
    }

    public static void fireBasePayEvent(Context context, int point) {
        Bundle bundle = new Bundle();
        // The point count becomes the purchase value: for example, point 30 logs purchase with
        // value=30, as ExtrasTest checks.
        bundle.putInt(FirebaseAnalytics.Param.VALUE, point);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }
}
