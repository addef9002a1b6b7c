package com.gh.sdk.util;

import android.content.Context;

/**
 * The customer-service helper that HYSDK.cs hands to the game, bound to the game's context.
 */
public class GHCSUitl {

    private Context context;

    public GHCSUitl(Context context) {
        this.context = context;
    }
}
