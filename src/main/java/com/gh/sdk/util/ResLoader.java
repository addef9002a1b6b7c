/*
 * Resolves resource ids by name and type against the context's own package, with thin wrappers for
 * strings, layouts and drawables.
 */
package com.gh.sdk.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the context's package.
 */
public class ResLoader {

    public static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing matches. getLayout and getDrawable pass that 0 on,
        // while getString fails on it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getResources().getString(getId(context, name, "string"));
    }

    public static int getLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }
}
