package com.gh.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.gh.platform.util.PlatformState;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.Server;

/**
 * Stand-in login screen: a guest sign-in (sign-in services are not rebuilt). When the SDK
 * controls the servers, the login also gives the player's last server, or the first one; when
 * the game does, it gives none.
 */
public class GhSdkLoginActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GHLoginInfo loginInfo = new GHLoginInfo();
        loginInfo.setUser(PlatformState.guestLogin(activity));
        if (GHLib.getInstance().getConfigSP(activity).getServerControlByGH()) {
            Server server = PlatformState.getLastServer(activity);
            if (server == null) {
                server = new Server();
                server.setServerCode("1");
                server.setServerName(info.get("gameName") + " 1");
            }
            loginInfo.setServer(server);
        }
        answer(1, JSON.toJSONString(loginInfo));
    }
}
