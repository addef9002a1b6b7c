package com.facebook.applinks;

import android.content.Context;

/**
 * Stand-in for Facebook's deferred app link: the one that the run sets with setDeferred, none by
 * default. fetchDeferredAppLinkData answers on its own thread, as the real one does.
 */
public class AppLinkData {

    private static AppLinkData deferred;
    private final String promotionCode;

    public AppLinkData(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public static void setDeferred(AppLinkData appLinkData) {
        deferred = appLinkData;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
        final AppLinkData data = deferred;
        Thread thread = new Thread() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(data);
            }
        };
        thread.start();
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
