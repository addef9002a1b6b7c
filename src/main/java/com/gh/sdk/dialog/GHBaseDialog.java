package com.gh.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.gh.sdk.util.ViewFinder;

/**
 * A dialog whose view comes from onCreateView. On the first show, the view's children are bound
 * to the subclass's fields of the same names (ViewFinder), then onCreate runs.
 */
public abstract class GHBaseDialog {

    protected Activity activity;
    private Dialog dialog;

    public GHBaseDialog(Activity activity) {
        this.activity = activity;
    }

    public abstract View onCreateView();

    public abstract void onCreate();

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            View view = onCreateView();
            dialog.setContentView(view);
            ViewFinder.bind(this, view);
            onCreate();
        }
        dialog.show();
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
