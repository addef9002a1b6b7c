package com.gh.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * Stand-in screen for HYSDK.object: answers its params, with the game's code, as a JSON object.
 */
public class GhObjectActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HashMap<String, String> params = params();
        params.put("gameCode", String.valueOf(info.get("gameCode")));
        answer(10, JSON.toJSONString(params));
    }
}
