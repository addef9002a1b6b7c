/*
 * Has two callbacks: onSuccess when start completes, onExit for exiting.
 */
package com.gh.sdk.listener;

public interface StartListener {
    void onSuccess();

    void onExit();
}
