/*
 * Base activity that sets up screen-fitting helpers and turns GHData notifications into success or
 * error callbacks. onCreate configures GHFixView with a 1080x1920 design size and a 1020x1020
 * inner area, and initialises ViewFinder for this activity, so subclasses should call
 * super.onCreate before relying on either. setAction subscribes the activity to a GHBaseAction.
 * Each later update dispatches on GHData.isSuccess to the abstract onHttpSuccess or onHttpError.
 * Permission results are handed straight to GHPermissions.
 */
package com.gh.sdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.gh.sdk.action.GHBaseAction;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.permission.GHPermissions;
import com.gh.sdk.util.ViewFinder;
import com.gh.sdk.view.GHFixView;
import com.gh.sdk.view.GHViewConfig;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("NewApi")
public abstract class GHBaseActivity extends Activity implements Observer, ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Called from update when the GHData reports failure; requestType is read from that same
     * GHData.
     */
    public abstract void onHttpError(int requestType, GHData data);


    public abstract void onHttpSuccess(int requestType, GHData data);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GHViewConfig viewConfig = new GHViewConfig();
        // Layout measurements elsewhere are expressed against this 1080x1920 reference size.
        viewConfig.setDesignWidth(1080);
        viewConfig.setDesignHeight(1920);
        viewConfig.setDesignInnerWidth(1020);
        viewConfig.setDesignInnerHeight(1020);

        GHFixView.getInstance().init(this, viewConfig);
        ViewFinder.init(this);
    }

    /**
     * Passes the four supported landscape and portrait constants through unchanged; any other
     * value, such as SCREEN_ORIENTATION_REVERSE_LANDSCAPE, falls back to
     * SCREEN_ORIENTATION_UNSPECIFIED.
     */
    public void setScreenOrientation(int orientation) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }


    /**
     * Activity 基本设置
     */
    protected boolean onOrientation() {
        return true;
    }


    /**
     * 设置数据监听
     *
     * @param action Action
     */
    public void setAction(GHBaseAction action) {
        // A null action is ignored, so this activity then receives no update calls from it.
        if (action != null) {
            action.addObserver(this);
        }
    }

    /**
     * Observable数据
     */
    @Override
    public void update(Observable o, Object arg) {
        // Every notification argument must be a GHData, or the cast fails before either callback
        // runs.
        GHData ghData = (GHData) arg;
        if (ghData.isSuccess()) {
            onHttpSuccess(ghData.getRequestType(), ghData);
        } else {
            onHttpError(ghData.getRequestType(), ghData);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GHPermissions.handlerPermissionResult(this, requestCode, permissions, grantResults);
    }
}
