/*
 * Builds an AlertDialog through chained setters that each return this, then shows it. The dialog
 * cannot be cancelled, so it closes only through one of its buttons. The *Name variants look up a
 * string resource by name through ResLoader, then hand the text to the plain setter.
 */
package com.gh.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The SDK's message dialog: a title, a message and one or two buttons. The *Name setters take
 * the name of a string resource.
 */
public class GHTip {

    private final Context context;
    private final AlertDialog.Builder builder;

    public GHTip(Context context) {
        this.context = context;
        // setCancelable(false) stops the back key or a tap outside from dismissing the dialog,
        // which leaves the buttons and their listeners as the way out.
        builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public GHTip setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public GHTip setTitleName(String resName) {
        // A name with no matching resource gives id 0, and getString then throws
        // Resources.NotFoundException instead of falling back.
        return setTitle(ResLoader.getString(context, resName));
    }

    public GHTip setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public GHTip setMessageName(String resName) {
        return setMessage(ResLoader.getString(context, resName));
    }

    /**
     * Sets only the positive button. A later call, or setOnDoubleListenerName, replaces it,
     * because the builder keeps one button per slot.
     */
    public GHTip setOnSingleListener(String text, final SingleListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog dismisses itself after a button click, so the listener need not
                // close it.
                listener.onPositive();
            }
        });
        return this;
    }

    public GHTip setOnSingleListenerName(String resName, SingleListener listener) {
        return setOnSingleListener(ResLoader.getString(context, resName), listener);
    }

    /**
     * The negative and positive buttons each call their own listener method, and both texts come
     * from resource names.
     */
    public GHTip setOnDoubleListenerName(String negResName, String posResName, final DoubleListener listener) {
        builder.setNegativeButton(ResLoader.getString(context, negResName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative();
            }
        });
        builder.setPositiveButton(ResLoader.getString(context, posResName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
            }
        });
        return this;
    }

    public void show() {
        // Builder.show creates a new dialog on each call, so calling show twice puts up two
        // dialogs.
        builder.show();
    }

    public interface SingleListener {
        void onPositive();
    }

    public interface DoubleListener {
        void onNegative();

        void onPositive();
    }
}
