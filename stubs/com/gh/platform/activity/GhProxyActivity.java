package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.gh.sdk.plugin.GHPluginActivityHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK plugin's screens (ghmini.apk, the maker's, which can't be had): the base
 * that GHSDKActivity drives. setProxy hands it the host activity, the game's information and the
 * handler that takes its answer (code, json); the lifecycle calls are forwarded to it.
 */
public class GhProxyActivity {

    protected Activity activity;
    protected Map<String, Object> info;
    private Handler handler;

    public void setProxy(Activity activity, Map<String, Object> info, Handler handler) {
        this.activity = activity;
        this.info = info;
        this.handler = handler;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Boolean isBackPressed() {
        return Boolean.TRUE;
    }

    public void onBackPressed() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The parameters of GHPluginActivityHelper's map, empty when none were given.
     */
    @SuppressWarnings("unchecked")
    protected HashMap<String, String> params() {
        HashMap<String, String> params = (HashMap<String, String>) activity.getIntent().getSerializableExtra(GHPluginActivityHelper.PARAMS);
        return params == null ? new HashMap<String, String>() : params;
    }

    protected String json() {
        return activity.getIntent().getStringExtra(GHPluginActivityHelper.JSON);
    }

    /**
     * Gives the SDK the screen's answer and closes the screen.
     */
    protected void answer(int code, String json) {
        handler.obtainMessage(code, json).sendToTarget();
        activity.finish();
    }
}
