/*
 * Receives the Server that a server check produced.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;

public interface CheckServerListener {
    void onCheckServer(Server server);
}
