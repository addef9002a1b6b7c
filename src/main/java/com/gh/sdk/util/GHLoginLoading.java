/*
 * Spins a given ImageView without end while it is shown, then stops and hides it on cancel.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The turning image shown while the SDK waits.
 */
public class GHLoginLoading {

    private final ImageView imageView;
    private final RotateAnimation animation;

    /**
     * The activity argument is not used; only the view is kept.
     */
    public GHLoginLoading(Activity activity, ImageView imageView) {
        this.imageView = imageView;
        // Turns about the view's centre (0.5 of its own width and height), one full turn every
        // 1000 ms, repeating forever at constant speed.
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
    }

    public void show() {
        imageView.setVisibility(View.VISIBLE);
        imageView.startAnimation(animation);
    }

    public void cancel() {
        // Clearing the animation first stops the endless rotation; GONE also frees the view's
        // layout space.
        imageView.clearAnimation();
        imageView.setVisibility(View.GONE);
    }
}
