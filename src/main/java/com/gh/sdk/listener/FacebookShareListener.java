/*
 * Receives a Facebook share's outcome as one int code.
 */
package com.gh.sdk.listener;

public interface FacebookShareListener {
    void onFacebookShare(int code);
}
