/*
 * Receives an app invite's outcome as a code and a message.
 */
package com.gh.sdk.listener;

public interface FacebookAppInviteListener {
    void onResult(int code, String msg);
}
