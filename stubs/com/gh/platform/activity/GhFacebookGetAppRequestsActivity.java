package com.gh.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.gh.platform.util.PlatformState;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;

import java.util.ArrayList;

/**
 * Stand-in app requests: the friends whose requests the Facebook stand-in holds.
 */
public class GhFacebookGetAppRequestsActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult();
        result.setFromFriends(new ArrayList<>(PlatformState.FACEBOOK_REQUESTS_FROM));
        answer(16, JSON.toJSONString(result));
    }
}
