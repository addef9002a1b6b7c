package com.gh.platform.activity;

import android.os.Bundle;

import com.gh.platform.util.GooglePlayBilling;

/**
 * Stand-in purchase check: with no unfinished purchase in the billing stand-in, it closes.
 */
public class GhCheckPurchaseActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (GooglePlayBilling.getUnfinishedPurchases().isEmpty()) {
            activity.finish();
        }
    }
}
