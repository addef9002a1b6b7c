/*
 * A LinearLayout that adds nothing. It has only the two-argument constructor, the one used when a
 * layout is inflated from XML.
 */
package com.gh.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The LinearLayout of the SDK's layouts.
 */
public class GHFixLinearLayout extends LinearLayout {

    public GHFixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
