/*
 * Wraps GHTip, using the string names gh_cancel and gh_retry as its two buttons, and forwards each
 * press to the onRetryClick listener.
 */
package com.gh.sdk.dialog;

import android.app.Activity;

import com.gh.sdk.util.GHTip;

/**
 * A message with Cancel and Retry.
 */
public class GHRetryDialog {

    private final Activity activity;
    private onRetryClick retryClick;

    public GHRetryDialog(Activity activity) {
        this.activity = activity;
    }

    public GHRetryDialog setOnRetryClick(onRetryClick retryClick) {
        this.retryClick = retryClick;
        return this;
    }

    public void show(String msg) {
        // Both handlers call retryClick directly, so setOnRetryClick must be called before show.
        new GHTip(activity).setMessage(msg).setOnDoubleListenerName("gh_cancel", "gh_retry", new GHTip.DoubleListener() {
            @Override
            public void onNegative() {
                retryClick.onCancel();
            }

            @Override
            public void onPositive() {
                retryClick.onRetry();
            }
        }).show();
    }

    public interface onRetryClick {
        void onRetry();

        void onCancel();
    }
}
