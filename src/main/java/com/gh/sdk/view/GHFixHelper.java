package com.gh.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Design pixels to screen pixels. The design is portrait, so in landscape its width is matched
 * to the screen's height and the other way round.
 */
public class GHFixHelper {

    public static float getFixWidth(Context context, int designPx) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        GHViewConfig config = GHFixView.getInstance().getConfig();
        return designPx * (float) Math.min(metrics.widthPixels, metrics.heightPixels) / config.getDesignWidth();
    }

    public static float getFixHeight(Context context, int designPx) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        GHViewConfig config = GHFixView.getInstance().getConfig();
        return designPx * (float) Math.max(metrics.widthPixels, metrics.heightPixels) / config.getDesignHeight();
    }
}
