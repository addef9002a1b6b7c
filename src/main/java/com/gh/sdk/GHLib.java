/*
 * Keeps the SDK's saved objects as fastjson strings in one private preferences file, one key per
 * object. The singleton holds no fields, so each call reopens the file through the Context it is
 * given, and any Context of the app reaches the same data. Writes go through save; reads parse
 * whatever string the key holds.
 */
package com.gh.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.User;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.dto.GHResInfo;

/**
 * The SDK's saved state: the game and plugin information, the logged-in user (saved under
 * USER_INFO by the plugin's login) and the role, as JSON in the preferences file FILE_NAME.
 */
public class GHLib {

    public static final String FILE_NAME = "gh_lib_sp";
    public static final String RES_INFO = "resInfo";
    public static final String USER_INFO = "userInfo";
    public static final String ROLE_INFO = "roleInfo";

    private static GHLib instance;

    public static GHLib getInstance() {
        if (instance == null) {
            instance = new GHLib();
        }
        return instance;
    }

    /**
     * A new wrapper is built on each call, so anything it keeps must live in preferences rather
     * than in the object.
     */
    public GHConfigSharedPreferences getConfigSP(Context context) {
        return new GHConfigSharedPreferences(context);
    }

    public void saveResInfo(Context context, GHResInfo resInfo) {
        save(context, RES_INFO, resInfo);
    }

    public GHResInfo getResInfo(Context context) {
        return JSON.parseObject(sp(context).getString(RES_INFO, null), GHResInfo.class);
    }

    public User getUserInfo(Context context) {
        return JSON.parseObject(sp(context).getString(USER_INFO, null), User.class);
    }

    public void saveRoleInfo(Context context, GHRoleIdInfo info) {
        save(context, ROLE_INFO, info);
    }

    private void save(Context context, String key, Object value) {
        // commit blocks the calling thread until the write finishes, so a read right after it sees
        // the new value.
        sp(context).edit().putString(key, JSON.toJSONString(value)).commit();
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
