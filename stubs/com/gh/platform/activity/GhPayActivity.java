package com.gh.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.gh.platform.util.GooglePlayBilling;

import java.util.HashMap;

/**
 * Stand-in payment: buys the params' proItemid from the billing stand-in and answers
 * {"state", "point"}, the params' point when paid, 0 when not.
 */
public class GhPayActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HashMap<String, String> params = params();
        boolean paid = GooglePlayBilling.purchase(params.get("proItemid"));
        JSONObject result = new JSONObject();
        result.put("state", paid);
        result.put("point", paid && params.containsKey("point") ? Integer.parseInt(params.get("point")) : 0);
        answer(3, result.toJSONString());
    }
}
