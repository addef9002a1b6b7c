/*
 * Keeps the callbacks a game registers with the SDK and routes numeric result codes with JSON
 * payloads to them. handlerResult parses each payload with fastjson and calls the listener for
 * that code. Each listener lives in an instance field and in the static CACHE_LISTENER map; the
 * getters fall back to the map when the field is null. The class also drives a plugin loaded
 * through GHPluginLoader's dex class loader: it calls static entry points for init and logout by
 * reflection, and posts Messages to a Handler taken from a reflectively built ad object. Role info
 * is checked before saving, and Firebase and ad events are forwarded to ADUtil.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.FireBaseEvent;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.listener.CheckServerControlByGameListener;
import com.gh.sdk.listener.CheckServerListener;
import com.gh.sdk.listener.FacebookAppInviteListener;
import com.gh.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.gh.sdk.listener.FacebookGetInvitableFriListener;
import com.gh.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gh.sdk.listener.FacebookInviteFriendsListener;
import com.gh.sdk.listener.FacebookShareListener;
import com.gh.sdk.listener.LoginListener;
import com.gh.sdk.listener.MemberListener;
import com.gh.sdk.listener.ObjectListener;
import com.gh.sdk.listener.PayListener;
import com.gh.sdk.listener.ServerListListener;
import com.gh.sdk.listener.StartListener;
import com.gh.sdk.plugin.GHPluginLoadErrorCallback;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.dto.GHResInfo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hy.sdk.HYSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance reached through getInstance; the private constructor stops other code from
 * creating more.
 */
public class GHControler {
    private StartListener startListener;
    private LoginListener loginListener;
    private CheckServerListener checkServerListener;
    private CheckServerControlByGameListener checkServerControByGameListener;
    private ServerListListener serverListListener;
    private MemberListener memberListener;
    private FacebookShareListener facebookShareListener;
    private ObjectListener objectListener;
    private PayListener payListener;
    private FacebookGetInvitableFriListener facebookGetInvitableFriListener;
    private FacebookInviteFriendsListener facebookInviteFriendsListener;
    private FacebookAppInviteListener facebookAppInviteListener;
    private FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener;
    private FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener;

    private Context currentContext;
    private static final String TAG = "GHSDK";
    /**
     * Set to true at the start of initPlugin and to false by its load-error callback, so
     * initPlugin returns false only if that callback has run before the reflective call returns.
     */
    private boolean isInit = true;
    private static GHControler instance;

    private GHControler() {

    }
    /**
     * Returns the field unless it is null and the static map has an entry for this interface. The
     * same rule holds for every listener getter. A setter called with null also stores null in the
     * map, so containsKey is true and get still returns null.
     */
    public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener() {
        return null == facebookGetAppRequestsFromBeanListener
                && CACHE_LISTENER.containsKey(FacebookGetAppRequestsFromBeanListener.class) ? (FacebookGetAppRequestsFromBeanListener) CACHE_LISTENER
                .get(FacebookGetAppRequestsFromBeanListener.class)
                : facebookGetAppRequestsFromBeanListener;
    }

    /**
     * Writes both the field and the static map so the getter can find the listener through either
     * path. Every listener setter below follows this pattern.
     */
    public void setFacebookGetAppRequestsFromBeanListener(FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
        this.facebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
        CACHE_LISTENER.put(FacebookGetAppRequestsFromBeanListener.class, facebookGetAppRequestsFromBeanListener);
    }
    /**
     * Creates the instance on the first call; each later call returns that same object.
     */
    public static GHControler getInstance() {
        if (instance == null) {
            instance = new GHControler();
        }
        return instance;
    }

    /**
     * 监听启动退出
     */
    public StartListener getStartListener() {
        // Used when the plugin fails to load, when a role field is empty, and from handlerResult
        // code 12. Code 12 reads the field directly and skips the map fallback.
        return null == startListener
                && CACHE_LISTENER.containsKey(StartListener.class) ? (StartListener) CACHE_LISTENER
                .get(StartListener.class)
                : startListener;
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
        CACHE_LISTENER.put(StartListener.class, startListener);
    }

    /**
     * 用户登录回调
     */
    public LoginListener getLoginListener() {
        // handlerLogin calls this without a null check, so code 1 needs a login listener to be
        // set.
        return null == loginListener
                && CACHE_LISTENER.containsKey(LoginListener.class) ? (LoginListener) CACHE_LISTENER
                .get(LoginListener.class)
                : loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
        CACHE_LISTENER.put(LoginListener.class, loginListener);
    }

    /**
     * 获取服务器状态回调
     */
    public CheckServerListener getCheckServerListener() {
        // handlerCheckServerStatus reads the checkServerListener field directly, so this map
        // fallback does not apply on that path.
        return null == checkServerListener
                && CACHE_LISTENER.containsKey(CheckServerListener.class) ? (CheckServerListener) CACHE_LISTENER
                .get(CheckServerListener.class)
                : checkServerListener;
    }

    public void setCheckServerListener(CheckServerListener checkServerListener) {
        this.checkServerListener = checkServerListener;
        CACHE_LISTENER.put(CheckServerListener.class, checkServerListener);
    }

    /**
     * 获取服务器列表回调
     */
    public ServerListListener getServerListListener() {
        // handlerServerList calls onServerList on the result without a null check.
        return null == serverListListener
                && CACHE_LISTENER.containsKey(ServerListListener.class) ? (ServerListListener) CACHE_LISTENER
                .get(ServerListListener.class)
                : serverListListener;
    }

    public void setServerListListener(ServerListListener serverListListener) {
        this.serverListListener = serverListListener;
        CACHE_LISTENER.put(ServerListListener.class, serverListListener);

    }

    /**
     * 切换账号和登出回调
     */
    public MemberListener getMemberListener() {
        // handlerResult code 7 calls onLogout on the result without a null check.
        return null == memberListener
                && CACHE_LISTENER.containsKey(MemberListener.class) ? (MemberListener) CACHE_LISTENER
                .get(MemberListener.class)
                : memberListener;
    }

    public void setMemberListener(MemberListener memberListener) {
        this.memberListener = memberListener;
        CACHE_LISTENER.put(MemberListener.class, memberListener);
    }

    public FacebookShareListener getFacebookShareListener() {
        // handlerResult code 9 checks this for null before calling it, so a missing share listener
        // is ignored.
        return null == facebookShareListener
                && CACHE_LISTENER.containsKey(FacebookShareListener.class) ? (FacebookShareListener) CACHE_LISTENER
                .get(FacebookShareListener.class)
                : facebookShareListener;
    }

    public void setFacebookShareListener(
            FacebookShareListener facebookShareListener) {
        this.facebookShareListener = facebookShareListener;
        CACHE_LISTENER.put(FacebookShareListener.class, facebookShareListener);

    }

    /**
     * 回调 JSONObject
     */
    public ObjectListener getObjectListener() {
        // handlerResult code 10 passes the raw JSON string to onObject without parsing it.
        return null == objectListener
                && CACHE_LISTENER.containsKey(ObjectListener.class) ? (ObjectListener) CACHE_LISTENER
                .get(ObjectListener.class)
                : objectListener;
    }

    public void setObjectListener(ObjectListener objectListener) {
        this.objectListener = objectListener;
        CACHE_LISTENER.put(ObjectListener.class, objectListener);
    }

    /**
     * 充值回调
     */
    public PayListener getPayListener() {
        // Code 3 checks this for null, so a pay result with no listener is dropped silently.
        return null == payListener
                && CACHE_LISTENER.containsKey(PayListener.class) ? (PayListener) CACHE_LISTENER
                .get(PayListener.class)
                : payListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
        CACHE_LISTENER.put(PayListener.class, payListener);
    }

    /**
     * 游戏拉去服务器认证
     */
    public CheckServerControlByGameListener getCheckServerControByGameListener() {
        // When the server-status JSON contains isControByGame, the game-control listener is used
        // instead of the plain check-server listener.
        return null == checkServerControByGameListener
                && CACHE_LISTENER
                .containsKey(CheckServerControlByGameListener.class) ? (CheckServerControlByGameListener) CACHE_LISTENER
                .get(CheckServerControlByGameListener.class)
                : checkServerControByGameListener;
    }

    public void setCheckServerControByGameListener(
            CheckServerControlByGameListener checkServerControByGameListener) {
        this.checkServerControByGameListener = checkServerControByGameListener;
        CACHE_LISTENER.put(CheckServerControlByGameListener.class,
                checkServerControByGameListener);
    }

    //查询可以邀请的好友
    public FacebookGetInvitableFriListener getFacebookGetInvitableFriListener() {
        return null == facebookGetInvitableFriListener
                && CACHE_LISTENER.containsKey(FacebookGetInvitableFriListener.class) ? (FacebookGetInvitableFriListener) CACHE_LISTENER
                .get(FacebookGetInvitableFriListener.class)
                : facebookGetInvitableFriListener;
    }

    public void setFacebookGetInvitableFriListener(FacebookGetInvitableFriListener facebookGetInvitableFriListener) {
        this.facebookGetInvitableFriListener = facebookGetInvitableFriListener;
        CACHE_LISTENER.put(FacebookGetInvitableFriListener.class, facebookGetInvitableFriListener);
    }

    //邀请好友
    public FacebookInviteFriendsListener getFacebookInviteFriendsListener() {
        return null == facebookInviteFriendsListener
                && CACHE_LISTENER.containsKey(FacebookInviteFriendsListener.class) ? (FacebookInviteFriendsListener) CACHE_LISTENER
                .get(FacebookInviteFriendsListener.class)
                : facebookInviteFriendsListener;
    }

    public void setFacebookInviteFriendsListener(FacebookInviteFriendsListener facebookInviteFriendsListener) {
        this.facebookInviteFriendsListener = facebookInviteFriendsListener;
        CACHE_LISTENER.put(FacebookInviteFriendsListener.class, facebookInviteFriendsListener);
    }

    /**
     * Used for broadcasts, Firebase checks and crash-report tagging; it is set by
     * setCurrentContext, including from ghSaveRoleInfo.
     */
    public Context getCurrentContext() {
        return currentContext;
    }

    public void setCurrentContext(Context currentContext) {
        this.currentContext = currentContext;
    }

    /**
     * 登录返回数据处理
     */
    private void handlerLogin(String json) {
        // Parses the whole payload into GHLoginInfo. The listener receives its user and server
        // before the user id is recorded with BuglyUtil, so a null user would fail only after
        // onLogin has run.
        GHLoginInfo ghLoginInfo = JSON.parseObject(json, GHLoginInfo.class);
        GHControler.getInstance().getLoginListener().onLogin(ghLoginInfo.getUser(), ghLoginInfo.getServer());
        BuglyUtil.putUserId(GHControler.getInstance().getCurrentContext(),ghLoginInfo.getUser().getUserId());
    }
    /**
     * 获取服务器列表返回数据处理
     */
    private void handlerServerList(String json) {
        // The whole payload maps onto one Server object, not a list.
        Server server = JSON.parseObject(json, Server.class);
        GHControler.getInstance().getServerListListener().onServerList(server);
    }

    /**
     * sessionId 过期处理
     */
    public void handlerSessionIdInvalid() {
        // Without a context nothing is broadcast; the session expiry is only logged.
        if (currentContext == null) {
            Log.e(TAG, "currentContext is null");
            return;
        } else {
            Intent sessionInvalidIntent = new Intent();
            // Sends a broadcast with HYSDK.SESSION_ID_ACTION and a "msg" extra, so receivers
            // registered for that action learn the session id is no longer valid.
            sessionInvalidIntent.setAction(HYSDK.SESSION_ID_ACTION);
            sessionInvalidIntent.putExtra("msg", "session id invalid");
            currentContext.sendBroadcast(sessionInvalidIntent);
        }

    }


    /**
     * 加载插件
     */
    public boolean initPlugin(final Context context) {

        // Reset before each load so a failure from an earlier call does not carry over.
        isInit = true;
        // Calls the static init(Context) of the plugin's GHApp class through the plugin's dex
        // class loader. Any load error is reported to the callback below.
        GHPluginReflect.loadStaticMethod(GHPluginLoader.getInstance()
                .getDexClassLoader(), "com.gh.platform.app.GHApp", "init",
                new Class<?>[]{Context.class}, new Object[]{context},
                305,
                new GHPluginLoadErrorCallback() {

                    @Override
                    public void onPluginLoadError(int errorCode, Exception e) {
                        // The default text carries only the error code. When plugin resources are
                        // available, their localized prefix and OK label replace the defaults; for
                        // code 7 the message becomes that prefix followed by 7.
                        String message = "sdk error code:" + errorCode;

                        String okMsg = "ok";

                        GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(context);
                        if (resInfo != null) {
                            message = resInfo.getGHSdkError() + errorCode;
                            okMsg = resInfo.getGHOk();
                        }
                        new GHTip(context).setMessage(message).setOnSingleListener(
                                okMsg, new GHTip.SingleListener() {

                                    @Override
                                    public void onPositive() {
                                        // Pressing OK tells the game to exit, then finishes the
                                        // context. The context must be an Activity here, or the
                                        // cast throws ClassCastException.
                                        GHControler.getInstance()
                                                .getStartListener().onExit();
                                        ((Activity) context).finish();
                                    }
                                }).show();

                        isInit = false;
                    }
                });

        return isInit;
    }

    /**
     * AD handler 初始化,扩展使用
     *
     * @param activity
     */
    private Object objAD;
    /**
     * Handler returned by the ad object's getHandlerAD method. Both handlerAD overloads post to it
     * and only log when it is null.
     */
    private Handler handlerAD;

    public void initAD(Activity activity) {
        // Must run before handlerAD or onBackPressed can do anything; until then both only log an
        // error.
        objAD = GHPluginReflect.loadClassCtor(GHPluginLoader.getInstance().getDexClassLoader(),
                "com.gh.sdk.ad.GHAD",
                new Class<?>[]{Activity.class}, new Object[]{activity});

        if (objAD != null) {
            handlerAD = (Handler) GHPluginReflect.loadMethod(objAD, "getHandlerAD");
        }
    }

    /**
     * The Message's what is eventType. Its obj is eventMap when the map is non-null, otherwise the
     * activity. For example, ghSaveRoleInfo passes a null map, so the handler receives the
     * Activity itself.
     */
    public void handlerAD(Activity activity, int eventType, Map<String, Object> eventMap) {
        if (handlerAD != null) {
            Message msg;
            //角色, 支付数据封装
            if (eventMap != null) {
                msg = handlerAD.obtainMessage(eventType, eventMap);
            } else {
                //活动, 登录, 激活数据封装
                msg = handlerAD.obtainMessage(eventType, activity);
            }
            handlerAD.sendMessage(msg);
        } else {
            Log.e(TAG, "handlerAD is null");
        }
    }

    /**
     * Same routing as the Activity overload but for any Context. sendFirebaseToken uses it with a
     * non-null map, so obj is that map.
     */
    public void handlerAD(Context context, int eventType, Map<String, Object> eventMap) {
        if (handlerAD != null) {
            Message msg;
            //角色, 支付数据封装
            if (eventMap != null) {
                msg = handlerAD.obtainMessage(eventType, eventMap);
            } else {
                //活动, 登录, 激活数据封装
                msg = handlerAD.obtainMessage(eventType, context);
            }
            handlerAD.sendMessage(msg);
        } else {
            Log.e(TAG, "handlerAD is null");
        }
    }

    /**
     * Returns the plugin object's onBackPressed result. If there is no ad object, or the
     * reflective call returns null, the result is false.
     */
    public boolean onBackPressed() {

        if (objAD != null) {
            Object o = GHPluginReflect.loadMethod(objAD, "onBackPressed");
            if (o != null) {
                // The plugin method is expected to return a Boolean; any other type throws
                // ClassCastException here.
                return (Boolean) o;
            }
        } else {
            Log.e(TAG, "handlerAD is null");
        }

        return false;
    }

    /**
     * 提交角色信息
     *
     * @param activity
     * @param roleId
     * @param roleName
     * @param roleLevel
     */
    public void ghSaveRoleInfo(Activity activity, String roleId, String roleName, String roleLevel, int eventType) {
        // Stores the activity as the current context before validation, so later broadcasts and
        // Firebase events use it even when the role data is rejected.
        GHDebug.debugs(activity, "ghSaveRoleInfo", new Object[]{"roleId", roleId}, new Object[]{"roleName", roleName});
        getInstance().setCurrentContext(activity);
        String okMsg = "ok";
        // The OK button label comes from plugin resources when they load, otherwise "ok".
        GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(activity);
        if (resInfo != null) {
            okMsg = resInfo.getGHOk();
        }
        // The fields are checked in order roleId, roleName, roleLevel. Only the first empty one is
        // reported, and nothing is saved.
        if (TextUtils.isEmpty(roleId)) {
            String msg = "roleId is null";

            new GHTip(activity).setMessage(msg).setOnSingleListener(okMsg, new GHTip.SingleListener() {
                @Override
                public void onPositive() {
                    // Confirming the error tip asks the game to exit through the start listener.
                    getInstance().getStartListener().onExit();
                }
            }).show();
            return;
        }
        if (TextUtils.isEmpty(roleName)) {
            String msg = "roleName is null";
            new GHTip(activity).setMessage(msg).setOnSingleListener(okMsg, new GHTip.SingleListener() {
                @Override
                public void onPositive() {
                    getInstance().getStartListener().onExit();

                }
            }).show();
            return;
        }
        if (TextUtils.isEmpty(roleLevel)) {
            String msg = "roleLevel is null";
            new GHTip(activity).setMessage(msg).setOnSingleListener(okMsg, new GHTip.SingleListener() {
                @Override
                public void onPositive() {
                    getInstance().getStartListener().onExit();

                }
            }).show();
            return;
        }

        GHRoleIdInfo info = new GHRoleIdInfo();
        // The user id comes from the logged-in user kept by GHLib; this call needs a stored user,
        // or getUserId is called on whatever getUserInfo returns.
        info.setUserId(GHLib.getInstance().getUserInfo(activity).getUserId());
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setLevel(roleLevel);
        GHLib.getInstance().saveRoleInfo(activity, info);
        // After saving, the role event goes to the ad handler with a null map, so the message
        // object is the activity.
        GHControler.getInstance().handlerAD(activity, eventType, null);
        // Tags crash reports with the role id and name using the context set at the top of this
        // method.
        BuglyUtil.putRoleData(GHControler.getInstance().getCurrentContext(),roleId,roleName);
    }

    public void Logout(final Context context) {
        // Calls the plugin's static logoutSdk(Context) the same way initPlugin calls init. No
        // error callback is given here.
        GHPluginReflect.loadStaticMethod(GHPluginLoader.getInstance()
                .getDexClassLoader(), "com.gh.platform.app.GHApp", "logoutSdk",
                new Class<?>[]{Context.class}, new Object[]{context});
    }

    /**
     * Two payload shapes are handled. If it has isControByGame, the JSON holds isSuccess, a nested
     * server string and on failure failMsg. Otherwise the whole JSON is one Server.
     */
    public void handlerCheckServerStatus(String json) {
        if (JSON.parseObject(json).containsKey("isControByGame")) {
            JSON.parseObject(json).getBoolean("isControByGame").booleanValue();

            // Boolean is unboxed here, so a payload without isSuccess throws NullPointerException.
            boolean isSuccess = JSON.parseObject(json).getBoolean("isSuccess");
            String serverStr = JSON.parseObject(json).getString("server");
            // The server field is a JSON string of its own and is parsed a second time into
            // Server.
            Server server = JSON.parseObject(serverStr, Server.class);
            if (isSuccess) {
                // Uses the field directly, not the getter, so a listener that exists only in
                // CACHE_LISTENER is not used.
                GHControler.getInstance().checkServerControByGameListener
                        .onCheckServerSuccess(server);
            } else {
                String failmsg = JSON.parseObject(json).getString(
                        "failMsg");
                GHControler.getInstance().checkServerControByGameListener
                        .onCheckServerFail(failmsg);
            }
        } else {
            // Plain status path: the full payload becomes a Server and goes to the field
            // checkServerListener.
            GHControler
                    .getInstance()
                    .checkServerListener
                    .onCheckServer(
                            JSON.parseObject(json,
                                    Server.class));
        }

    }

    /**
     * Dispatches on code. Codes with no case, such as 4, 5 and 6, do nothing. Only codes 3 and 9
     * null-check their listener; the others call it directly.
     */
    public void handlerResult(int code, String json, Activity activity) {
        GHDebug.debug(currentContext, "GHControler handlerResult code:"+code+"  json:"+json);
        switch (code) {
            case 1:
                handlerLogin(json);
                // After login, the Firebase token is forwarded to the ad handler. A null token,
                // which can happen before one is issued, is skipped.
                String token = FirebaseInstanceId.getInstance().getToken();
                if (token != null) {
                    sendFirebaseToken(GHControler.getInstance().getCurrentContext(), token);
                }
                break;
            case 2:
                handlerServerList(json);
                break;

            case 3:
                // The pay payload has a boolean state and an int point. getIntValue returns 0 when
                // point is missing, while a missing state fails on unboxing.
                boolean state = JSON.parseObject(json).getBoolean("state");
                int point = JSON.parseObject(json).getIntValue("point");
                if (GHControler.getInstance().getPayListener() != null) {
                    GHControler.getInstance().getPayListener()
                            .onPayResult(state, point);
                }
                break;

            case 7:
                GHControler.getInstance().getMemberListener().onLogout();
                break;
            case 8:
                handlerCheckServerStatus(json);
                break;

            case 9:
                // For code 9 the payload is a plain integer string, not JSON. For example "1"
                // becomes 1, while non-numeric text throws NumberFormatException.
                if (GHControler.getInstance().getFacebookShareListener() != null) {
                    GHControler
                            .getInstance()
                            .getFacebookShareListener()
                            .onFacebookShare(
                                    Integer.parseInt(json));
                }
                break;
            case 10:
                GHControler.getInstance().getObjectListener()
                        .onObject(json);
                break;
            case 11:
                handlerSessionIdInvalid();
                break;
            case 12:
                // Reads the startListener field directly, so the CACHE_LISTENER fallback is
                // skipped for this code.
                GHControler.getInstance().startListener.onExit();
                break;

            case 13:
                // The anonymous TypeReference keeps the generic type, so fastjson builds
                // List<GHFBFriend> instead of a list of plain JSON objects.
                GHControler.getInstance().getFacebookGetInvitableFriListener().onResult(
                        JSON.parseObject(json, new TypeReference<List<GHFBFriend>>(){}));
                break;
            case 14:
                GHControler.getInstance().getFacebookInviteFriendsListener().onFaceBookInviteFriendResult(JSON.parseObject(json, FaceBookInviteFrisResult.class));
                break;
            case 15:

                // The getInteger result is unboxed into int, so a payload without code throws
                // NullPointerException.
                int callbackCode = JSON.parseObject(json).getInteger("code");
                String callbackMsg = JSON.parseObject(json).getString("msg");
                GHControler.getInstance().getFacebookAppInviteListener().onResult(
                        callbackCode, callbackMsg
                );

                break;
            case 16:
                // The whole payload maps onto one FaceBookGetAppRequestsResult bean.
                FaceBookGetAppRequestsResult appRequestsResult = JSON.parseObject(json,
                        FaceBookGetAppRequestsResult.class);
                GHControler.getInstance().getFacebookGetAppRequestsFromBeanListener().onResult(appRequestsResult);
                break;
            case 17:
                // The event is only acted on when firebaseEvent's context and Firebase checks
                // pass.
                FireBaseEvent fireBaseEvent = JSON.parseObject(json, FireBaseEvent.class);
                firebaseEvent(fireBaseEvent);
                break;
            case 18:
                // Uses the activity passed into handlerResult; other codes ignore that argument.
                ADEvent adEvent = JSON.parseObject(json, ADEvent.class);
                adEvent(activity, adEvent);
                break;
        }
    }

    //        获取facebook  请求  的listener
    public FacebookAppInviteListener getFacebookAppInviteListener() {
        return null == facebookAppInviteListener
                && CACHE_LISTENER.containsKey(FacebookAppInviteListener.class) ? (FacebookAppInviteListener) CACHE_LISTENER
                .get(FacebookAppInviteListener.class)
                : facebookAppInviteListener;
    }

    public void setFacebookAppInviteListener(FacebookAppInviteListener facebookAppInviteListener) {
        this.facebookAppInviteListener = facebookAppInviteListener;
        CACHE_LISTENER.put(FacebookAppInviteListener.class, facebookAppInviteListener);
    }

    public FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
        return null == facebookGetPromotionDetailsCodeListener &&
                CACHE_LISTENER.containsKey(FacebookGetPromotionDetailsCodeListener.class)
                ? (FacebookGetPromotionDetailsCodeListener) CACHE_LISTENER.get(FacebookGetPromotionDetailsCodeListener.class):
                facebookGetPromotionDetailsCodeListener;

    }

    public void setFacebookGetPromotionDetailsCodeListener(FacebookGetPromotionDetailsCodeListener
                                                           facebookGetPromotionDetailsCodeListener) {
        this.facebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;
        CACHE_LISTENER.put(FacebookGetPromotionDetailsCodeListener.class, facebookGetPromotionDetailsCodeListener);
    }



    /**
     * Static map from listener interface to the registered listener. It is a HashMap, so null
     * values are kept and a later set for the same interface replaces the earlier entry.
     */
    private static Map<Class<?>, Object> CACHE_LISTENER = new HashMap<Class<?>, Object>();

    /**
     * firebase 事件
     * */
    private void firebaseEvent(FireBaseEvent fireBaseEvent) {
        // The SharedPreferences lookup below needs a context; without one the event is dropped.
        if (currentContext == null) {
            return;
        }
        // Events are dropped unless the stored preferences say Firebase is enabled.
        boolean isFireBase = new SharedPreferencesUtil(currentContext).isHasFirebase();
        if (!isFireBase) {
            return;
        }
        // Type 601 records a login and 602 records a payment with the event's point. Any other
        // type is ignored.
        if (fireBaseEvent.getEventType() == 601) {
            ADUtil.fireBaseLoginEvent(currentContext);
        } else if (fireBaseEvent.getEventType() == 602) {
            ADUtil.fireBasePayEvent(currentContext, fireBaseEvent.getPoint());
        }
    }

    /**
     * 重要事件广告统计
     * */
    public void adEvent(Activity activity, ADEvent event) {
        // Passes the event's name and map unchanged to ADUtil's afEvent for this activity.
        ADUtil.getADUtil(activity).afEvent(activity, event.getEventName(), event.getEventMap());
    }

    //把 firebase token 交给 AD handler
    public void sendFirebaseToken(final Context context, String token) {
        // The ad handler receives the context under "activity" and the token under "token".
        // Because the map is non-null, it becomes the Message obj with event type 9.
        Map<String, Object> map = new HashMap<>();
        map.put("activity", context);
        map.put("token", token);
        GHControler.getInstance().handlerAD(context, 9, map);
    }


}
