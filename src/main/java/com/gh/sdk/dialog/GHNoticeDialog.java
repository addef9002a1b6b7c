/*
 * The WebView and the close button are filled by GHBaseDialog's name binding, so these field names
 * must match the view ids in the gh_notice layout.
 */
package com.gh.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.gh.sdk.GHLib;
import com.gh.sdk.util.ResLoader;

/**
 * Shows the game's notice page (GHConfigSharedPreferences.getNoticeUrl); closing it tells the
 * listener, with the flag given to showNotice.
 */
public class GHNoticeDialog extends GHBaseDialog {

    private final GHNoticeCloseListener listener;
    private WebView gh_notice_web;
    private Button gh_notice_close;
    private boolean isCopyPluginFile;

    public GHNoticeDialog(Activity activity, GHNoticeCloseListener listener) {
        super(activity);
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gh_notice"), null);
    }

    @Override
    public void onCreate() {
        // onCreate runs once, right after binding, so gh_notice_close is set by then.
        gh_notice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled first, then the listener gets the flag from the most
                // recent showNotice call.
                cancel();
                listener.onNoticeClose(isCopyPluginFile);
            }
        });
    }

    public void showNotice(boolean isCopyPluginFile) {
        this.isCopyPluginFile = isCopyPluginFile;
        // show must come before loadUrl: on the first call it creates the view and binds
        // gh_notice_web, which is null until then.
        show();
        gh_notice_web.loadUrl(GHLib.getInstance().getConfigSP(activity).getNoticeUrl());
    }

    public interface GHNoticeCloseListener {
        void onNoticeClose(boolean isCopyPluginFile);
    }
}
