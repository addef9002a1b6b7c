package com.gh.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the SDK plugin's account state: a guest id kept for this install, the signed-in
 * user (saved where GHLib.getUserInfo reads it), the last server the player chose, and the
 * Facebook stand-in's friends (empty until a run adds some).
 */
public class PlatformState {

    public static final List<GHFBFriend> FACEBOOK_FRIENDS = new ArrayList<GHFBFriend>();
    public static final Set<String> FACEBOOK_GAME_FRIEND_IDS = new HashSet<String>();
    public static final List<GHFBFriend> FACEBOOK_REQUESTS_FROM = new ArrayList<GHFBFriend>();

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("gh_platform", Context.MODE_PRIVATE);
    }

    /**
     * Signs the install's guest in with a fresh session and token.
     */
    public static User guestLogin(Context context) {
        String guestId = sp(context).getString("guestId", null);
        if (guestId == null) {
            guestId = UUID.randomUUID().toString().replace("-", "");
            sp(context).edit().putString("guestId", guestId).commit();
        }
        User user = new User();
        user.setUserId(guestId);
        user.setSessionId(UUID.randomUUID().toString());
        user.setToken(UUID.randomUUID().toString());
        context.getSharedPreferences(GHLib.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(GHLib.USER_INFO, JSON.toJSONString(user)).commit();
        return user;
    }

    public static void logout(Context context) {
        context.getSharedPreferences(GHLib.FILE_NAME, Context.MODE_PRIVATE).edit().remove(GHLib.USER_INFO).commit();
    }

    public static Server getLastServer(Context context) {
        return JSON.parseObject(sp(context).getString("lastServer", null), Server.class);
    }

    public static void setLastServer(Context context, Server server) {
        sp(context).edit().putString("lastServer", JSON.toJSONString(server)).commit();
    }
}
