/*
 * Design dimensions that the host sets and that GHFixHelper, in the same package, reads back.
 */
package com.gh.sdk.view;

/**
 * The size, in design pixels, that the SDK's screens are drawn for.
 */
public class GHViewConfig {

    private int designWidth;
    private int designHeight;
    private int designInnerWidth;
    private int designInnerHeight;

    public void setDesignWidth(int designWidth) {
        this.designWidth = designWidth;
    }

    public void setDesignHeight(int designHeight) {
        this.designHeight = designHeight;
    }

    public void setDesignInnerWidth(int designInnerWidth) {
        this.designInnerWidth = designInnerWidth;
    }

    public void setDesignInnerHeight(int designInnerHeight) {
        this.designInnerHeight = designInnerHeight;
    }

    /**
     * The getters are package-private, so only com.gh.sdk.view code reads the size. Both values
     * are 0 until set, and GHFixHelper divides by them, so they need setting before any scaling.
     */
    int getDesignWidth() {
        return designWidth;
    }

    int getDesignHeight() {
        return designHeight;
    }
}
