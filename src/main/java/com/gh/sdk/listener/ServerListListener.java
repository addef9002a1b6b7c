/*
 * Receives one Server taken from the server list.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;

public interface ServerListListener {
    void onServerList(Server server);
}
