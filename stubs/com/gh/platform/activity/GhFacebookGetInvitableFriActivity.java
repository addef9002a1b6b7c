package com.gh.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.gh.platform.util.PlatformState;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.invite.GetFBFriendsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in friend list: the Facebook stand-in's friends who play the game (GAME_FRIENDS) or who
 * don't and can be invited (INVITABLE_FRIENDS, also when no mode is given).
 */
public class GhFacebookGetInvitableFriActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GetFBFriendsMode mode = json() == null ? GetFBFriendsMode.INVITABLE_FRIENDS : JSON.parseObject(json(), GetFBFriendsMode.class);
        List<GHFBFriend> friends = new ArrayList<GHFBFriend>();
        for (GHFBFriend friend : PlatformState.FACEBOOK_FRIENDS) {
            if (PlatformState.FACEBOOK_GAME_FRIEND_IDS.contains(friend.getId()) == (mode == GetFBFriendsMode.GAME_FRIENDS)) {
                friends.add(friend);
            }
        }
        answer(13, JSON.toJSONString(friends));
    }
}
