package com.gh.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.invite.FacebookAppInviteContent;

/**
 * Stand-in app invite: code 1 when the content has an app link to send, 0 when it has none.
 */
public class GhFacebookAppInviteActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FacebookAppInviteContent content = JSON.parseObject(json(), FacebookAppInviteContent.class);
        boolean sent = content != null && !TextUtils.isEmpty(content.getApplinkUrl());
        JSONObject result = new JSONObject();
        result.put("code", sent ? 1 : 0);
        result.put("msg", sent ? "invite sent: " + content.getApplinkUrl() : "no app link");
        answer(15, result.toJSONString());
    }
}
