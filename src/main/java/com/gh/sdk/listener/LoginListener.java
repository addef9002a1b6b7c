/*
 * Receives the User and the Server once login completes.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

public interface LoginListener {
    void onLogin(User user, Server server);
}
