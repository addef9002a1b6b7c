package com.gh.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.platform.util.PlatformState;
import com.gh.sdk.dto.Server;

import java.util.HashMap;

/**
 * Stand-in server check: the server named by the params' serverCode (and serverName) becomes the
 * player's. With isControlByGame it answers {"isControByGame", "isSuccess", "server", "failMsg"}:
 * no serverCode, or no signed-in player, fails.
 */
public class GhCheckUserServerActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HashMap<String, String> params = params();
        Server server = new Server();
        server.setServerCode(params.get("serverCode"));
        server.setServerName(params.containsKey("serverName") ? params.get("serverName") : "S" + params.get("serverCode"));
        boolean isSuccess = !TextUtils.isEmpty(server.getServerCode()) && !TextUtils.isEmpty(params.get("userId"));
        if (isSuccess) {
            PlatformState.setLastServer(activity, server);
        }
        if (!params.containsKey("isControlByGame")) {
            answer(8, JSON.toJSONString(server));
            return;
        }
        JSONObject result = new JSONObject();
        result.put("isControByGame", true);
        result.put("isSuccess", isSuccess);
        result.put("server", JSON.toJSONString(server));
        result.put("failMsg", isSuccess ? "" : "userId and serverCode are needed");
        answer(8, result.toJSONString());
    }
}
