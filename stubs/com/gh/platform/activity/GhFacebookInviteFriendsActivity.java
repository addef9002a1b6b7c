package com.gh.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.gh.platform.util.PlatformState;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.invite.FacebookInviteFrisContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in friend invite: invites those of the content's friendIds who are Facebook friends
 * that don't play yet, and answers with their ids.
 */
public class GhFacebookInviteFriendsActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FacebookInviteFrisContent content = JSON.parseObject(json(), FacebookInviteFrisContent.class);
        List<String> invited = new ArrayList<String>();
        for (GHFBFriend friend : PlatformState.FACEBOOK_FRIENDS) {
            if (content.getFriendIds() != null && content.getFriendIds().contains(friend.getId())
                    && !PlatformState.FACEBOOK_GAME_FRIEND_IDS.contains(friend.getId())) {
                invited.add(friend.getId());
            }
        }
        FaceBookInviteFrisResult result = new FaceBookInviteFrisResult();
        result.setInvitedIds(invited);
        answer(14, JSON.toJSONString(result));
    }
}
