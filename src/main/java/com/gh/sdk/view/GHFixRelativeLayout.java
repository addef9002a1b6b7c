/*
 * A RelativeLayout that adds nothing. It has only the two-argument constructor, the one used when
 * a layout is inflated from XML.
 */
package com.gh.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout of the SDK's layouts.
 */
public class GHFixRelativeLayout extends RelativeLayout {

    public GHFixRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
