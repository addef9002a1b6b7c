/*
 * Has a single callback, onLogout, which carries no data.
 */
package com.gh.sdk.listener;

public interface MemberListener {
    void onLogout();
}
