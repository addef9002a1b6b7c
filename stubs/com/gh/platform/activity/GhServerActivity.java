package com.gh.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.gh.platform.util.PlatformState;
import com.gh.sdk.dto.Server;

/**
 * Stand-in server list: the server the player chose (the params' serverCode), or the last one
 * when none is named.
 */
public class GhServerActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String serverCode = params().get("serverCode");
        Server server = PlatformState.getLastServer(activity);
        if (serverCode != null) {
            server = new Server();
            server.setServerCode(serverCode);
            server.setServerName("S" + serverCode);
            PlatformState.setLastServer(activity, server);
        }
        answer(2, JSON.toJSONString(server == null ? new Server() : server));
    }
}
