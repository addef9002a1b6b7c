package com.gh.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.share.ShareFacebookContent;

/**
 * Stand-in Facebook share (Facebook is not rebuilt): "1" when the content has a link to share,
 * "0" when it has none.
 */
public class GhFacebookShareActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareFacebookContent content = JSON.parseObject(json(), ShareFacebookContent.class);
        answer(9, content == null || TextUtils.isEmpty(content.getLinkUrl()) ? "0" : "1");
    }
}
