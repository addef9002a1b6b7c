package com.gh.platform.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the SDK plugin's check of unfinished purchases: it asks the billing stand-in,
 * which has none.
 */
public class CheckPurchaseHelper {

    public CheckPurchaseHelper(Context context) {
        Log.i("CheckPurchase", "unfinished purchases: " + GooglePlayBilling.getUnfinishedPurchases().size());
    }
}
