/*
 * Checks each HYSDK entry point against the plugin screens it opens, starting from the
 * MainActivity that GameTest has already started. Each call is given a listener that appends to
 * results, and result() runs the host until an entry arrives, so each assertion reads the answer
 * to the call just made. The game's settings for Google Play billing and for Facebook come from
 * the static PlatformState and GooglePlayBilling; the tests fill them and clearStandIns empties
 * them. A few tests also call GHControler directly or build GHSDKActivity by hand with a chosen
 * PROXY_CLASS_NAME.
 */
package com.gh.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.gh.platform.util.GooglePlayBilling;
import com.gh.platform.util.PlatformState;
import com.gh.sdk.GHLib;
import com.gh.sdk.activity.GHSDKActivity;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.invite.FacebookInviteFrisContent;
import com.gh.sdk.invite.GetFBFriendsMode;
import com.gh.sdk.listener.CheckServerControlByGameListener;
import com.gh.sdk.listener.StartListener;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHFile;
import com.hy.sdk.HYSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The plugin's screens, opened in GHSDKActivity from HYSDK's calls, answering the game's
 * listeners through GHControler.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest extends GameTest {

    @After
    public void clearStandIns() {
        // These statics survive between tests and Host.reset does not touch them, so each test's
        // settings are undone here.
        GooglePlayBilling.setPaid(false);
        PlatformState.FACEBOOK_FRIENDS.clear();
        PlatformState.FACEBOOK_GAME_FRIEND_IDS.clear();
        PlatformState.FACEBOOK_REQUESTS_FROM.clear();
    }

    private static HashMap<String, String> params(String... keyValues) {
        // Pairs are taken in order: params("serverCode", "7") gives {serverCode=7}. An odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static GHFBFriend friend(String id) {
        GHFBFriend friend = new GHFBFriend();
        friend.setId(id);
        friend.setName("Friend " + id);
        return friend;
    }

    @Test
    public void loginSignsTheGuestInWithAFreshSessionAndStoresTheUser() throws Exception {
        // Two logins in a row: the test expects the same user id with a new session id each time.
        // The first login reports server code 1, and the login screen has closed afterwards.
        HYSDK.login(main, (user, server) -> results.add(new Object[]{user, server}));
        Object[] first = (Object[]) result();
        HYSDK.login(main, (user, server) -> results.add(new Object[]{user, server}));
        Object[] second = (Object[]) result();

        User user = (User) first[0];
        assertEquals(user.getUserId(), GHLib.getInstance().getUserInfo(main).getUserId());
        assertEquals(user.getUserId(), ((User) second[0]).getUserId());
        assertNotEquals(user.getSessionId(), ((User) second[0]).getSessionId());
        assertEquals("1", ((Server) first[1]).getServerCode());
        assertTrue(Host.lastLaunched().isFinishing());
    }

    @Test
    public void serverScreensAnswerTheNamedServerAndLoginRemembersIt() throws Exception {
        // serverList and checkServer each answer with the server named in params. The login
        // afterwards reports 9, the server checked last.
        HYSDK.serverList(main, params("serverCode", "7"), server -> results.add(server));
        assertEquals("7", ((Server) result()).getServerCode());

        HYSDK.checkServer(main, params("serverCode", "9", "userId", "u"), server -> results.add(server));
        assertEquals("9", ((Server) result()).getServerCode());

        HYSDK.login(main, (user, server) -> results.add(server));
        assertEquals("9", ((Server) result()).getServerCode());
    }

    @Test
    public void checkServerControlledByGameSucceedsOrFails() throws Exception {
        // One listener records either a Server or a failure message, so both outcomes go through
        // the same results list.
        CheckServerControlByGameListener listener = new CheckServerControlByGameListener() {
            @Override
            public void onCheckServerSuccess(Server server) {
                results.add(server);
            }

            @Override
            public void onCheckServerFail(String failMsg) {
                results.add(failMsg);
            }
        };
        HashMap<String, String> params = params("serverCode", "3", "userId", "u");
        HYSDK.checkServer(main, params, listener);

        assertEquals("3", ((Server) result()).getServerCode());
        // checkServer writes isControlByGame into the map the caller passed.
        assertEquals("true", params.get("isControlByGame"));
        // The same call without userId fails with this message.
        HYSDK.checkServer(main, params("serverCode", "3"), listener);
        assertEquals("userId and serverCode are needed", result());
    }

    @Test
    public void memberCenterLogoutEndsTheSession() throws Exception {
        HYSDK.login(main, (user, server) -> results.add(user));
        result();
        HYSDK.memberCenter(main, () -> results.add("logout"));
        // Waits for the member center screen, then taps the first view of its content. The test
        // expects that tap to log out and clear the stored user.
        Host.run(() -> Host.lastLaunched() instanceof GHSDKActivity);
        Activity screen = Host.lastLaunched();
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();

        assertEquals("logout", result());
        assertNull(GHLib.getInstance().getUserInfo(main));
    }

    @Test
    public void payIsUnpaidUnlessBillingIsSetPaid() throws Exception {
        // Unpaid by default, so the listener reports false:0. With the billing flag set, singlePay
        // reports the requested 60 points.
        HYSDK.pay(main, params("proItemid", "gem", "point", "60"), (ok, point) -> results.add(ok + ":" + point));
        assertEquals("false:0", result());

        GooglePlayBilling.setPaid(true);
        HYSDK.singlePay(main, params("proItemid", "gem", "point", "60"), (ok, point) -> results.add(ok + ":" + point));
        assertEquals("true:60", result());
    }

    @Test
    public void checkPurchaseClosesWithNothingUnfinished() throws Exception {
        // No listener here: the test passes once a GHSDKActivity is the last screen launched and
        // is finishing.
        HYSDK.checkPurchase(main);

        assertTrue(Host.run(() -> Host.lastLaunched() instanceof GHSDKActivity
                && Host.lastLaunched().isFinishing()));
    }

    @Test
    public void facebookShareNeedsALink() throws Exception {
        ShareFacebookContent content = new ShareFacebookContent();
        // With a link the share answers 1; empty content answers 0.
        content.setLinkUrl("https://game.example/share");
        HYSDK.facebookShare(main, content, code -> results.add(code));
        assertEquals(1, result());

        HYSDK.facebookShare(main, new ShareFacebookContent(), code -> results.add(code));
        assertEquals(0, result());
    }

    @Test
    public void facebookFriendsInvitesAndRequests() throws Exception {
        // Three friends, of which a plays the game and sent a request. Game friends are [a] and
        // invitable friends are [b, c]. Of a, c and z, only c is a friend who does not play, and
        // only c is reported as invited.
        PlatformState.FACEBOOK_FRIENDS.addAll(Arrays.asList(friend("a"), friend("b"), friend("c")));
        PlatformState.FACEBOOK_GAME_FRIEND_IDS.add("a");
        PlatformState.FACEBOOK_REQUESTS_FROM.add(friend("a"));

        HYSDK.facebookGetFriList(main, GetFBFriendsMode.GAME_FRIENDS, friends -> results.add(friends));
        assertEquals("[a]", ids((List<?>) result()));
        HYSDK.facebookInvitableFriendList(main, friends -> results.add(friends));
        assertEquals("[b, c]", ids((List<?>) result()));

        FacebookInviteFrisContent invite = new FacebookInviteFrisContent();
        invite.setFriendIds(Arrays.asList("a", "c", "z"));
        HYSDK.facebookInviteWithFriends(main, invite, result -> results.add(result));
        assertEquals(Arrays.asList("c"), ((FaceBookInviteFrisResult) result()).getInvitedIds());

        FacebookAppInviteContent appInvite = new FacebookAppInviteContent();
        appInvite.setApplinkUrl("https://game.example/app");
        HYSDK.faceBookAppInvite(main, appInvite, (code, msg) -> results.add(code));
        assertEquals(1, result());
        // The listener joins code and message: code 0 with "no app link" gives "0no app link".
        HYSDK.faceBookAppInvite(main, new FacebookAppInviteContent(), (code, msg) -> results.add(code + msg));
        assertEquals("0no app link", result());

        HYSDK.faceBookGetAppRequests(main, result -> results.add(result));
        assertEquals("a", ((FaceBookGetAppRequestsResult) result()).getFromFriends().get(0).getId());
    }

    /**
     * Turns a friend list into a string such as "[b, c]" for a one-line comparison.
     */
    private static String ids(List<?> friends) {
        List<String> ids = new ArrayList<>();
        for (Object friend : friends) {
            ids.add(((GHFBFriend) friend).getId());
        }
        return ids.toString();
    }

    @Test
    public void objectAnswersItsParams() throws Exception {
        // The JSON holds the passed params plus the gameCode from the SDK's config.
        HYSDK.object(main, "com.gh.platform.activity.GhObjectActivity", params("k", "v"), json -> results.add(json));

        assertEquals("{\"gameCode\":\"GAME_CODE\",\"k\":\"v\"}", result());
    }

    @Test
    public void pluginIsLoadedAgainInANewProcess() throws Exception {
        Field instance = GHPluginLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the loader as a new process would. Login must still work, with the plugin loaded
        // again as package com.gh.platform.
        instance.set(null, null);
        HYSDK.login(main, (user, server) -> results.add(user));

        assertTrue(result() instanceof User);
        assertEquals("com.gh.platform", GHPluginLoader.getInstance().getPluginPackageInfo().packageName);
    }

    @Test
    public void logoutEndsTheLoginSession() throws Exception {
        HYSDK.login(main, (user, server) -> results.add(user));
        result();
        HYSDK.logout(main);

        assertNull(GHLib.getInstance().getUserInfo(main));
    }

    @Test
    public void sessionInvalidIsBroadcastAndExitReachesTheGame() throws Exception {
        // Result code 11 is expected to send a SESSION_ID_ACTION broadcast, read as the last
        // broadcast sent. Code 12 finishes the game's activity.
        GHControler.getInstance().handlerResult(11, "", main);
        Intent broadcast = shadowOf(Host.app()).getBroadcastIntents().get(shadowOf(Host.app()).getBroadcastIntents().size() - 1);
        assertEquals(HYSDK.SESSION_ID_ACTION, broadcast.getAction());

        GHControler.getInstance().handlerResult(12, "", main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void screenErrorsShowTheCodeAndAreLogged() throws Exception {
        // A PROXY_CLASS_NAME that names no screen is expected to show error 304. It also writes
        // SDKError.log in the SDK's directory, and the log's stack trace names setProxy and
        // onCreate.
        Intent intent = new Intent(main, GHSDKActivity.class).putExtra("PROXY_CLASS_NAME", "java.lang.Object");
        Robolectric.buildActivity(GHSDKActivity.class, intent).setup();
        assertEquals("SDK error code:304", Host.tipText());
        String log = new String(Files.readAllBytes(new File(GHFile.getDir(main), "SDKError.log").toPath()));
        assertTrue(log.contains("setProxy") && log.contains("onCreate"));

        Field resInfo = GHPluginLoader.class.getDeclaredField("resInfo");
        resInfo.setAccessible(true);
        // With the loader's resInfo and the stored preferences cleared, a missing screen class
        // gives error 306 instead. The tip's positive button finishes that screen.
        resInfo.set(GHPluginLoader.getInstance(), null);
        main.getSharedPreferences(GHLib.FILE_NAME, 0).edit().clear().commit();
        intent.putExtra("PROXY_CLASS_NAME", "com.gh.platform.activity.NoSuchScreen");
        Activity screen = Robolectric.buildActivity(GHSDKActivity.class, intent).setup().get();
        assertEquals("sdk error code:306", Host.tipText());
        Host.tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unityMessagesFollowTheSdkResults() throws Exception {
        // These are the game's Unity-facing methods. Each reply is logged under tag Unity, and
        // every run waits for the count to grow by one, so entry i is the i-th reply. The test
        // expects Login(5) to remember server 2005.
        main.Login(5);
        Host.run(() -> Host.log("Unity").size() == 1);
        User user = GHLib.getInstance().getUserInfo(main);
        assertEquals("LowerAPI.LoginEvent(" + user.getUserId() + "|" + user.getSessionId() + "|" + user.getToken() + ")", Host.log("Unity").get(0));
        assertEquals("2005", PlatformState.getLastServer(main).getServerCode());

        main.PurchaseGoods("1", "order", "S5", "5", "gem", "role", "");
        Host.run(() -> Host.log("Unity").size() == 2);
        GooglePlayBilling.setPaid(true);
        main.PurchaseGoods("1", "order", "S5", "5", "gem", "role", "");
        Host.run(() -> Host.log("Unity").size() == 3);
        main.FaceBookCenter();
        Host.run(() -> Host.log("Unity").size() == 4);
        main.MemberCenter();
        Host.run(() -> Host.lastLaunched() instanceof GHSDKActivity);
        Activity center = Host.lastLaunched();
        ((ViewGroup) center.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Host.run(() -> Host.log("Unity").size() == 5);
        // With server control by GH turned off, the next Login is expected to fail and log
        // LoginFailed.
        GHLib.getInstance().getConfigSP(main).setServerControlByGH(false);
        main.Login(5);
        Host.run(() -> Host.log("Unity").size() == 6);

        // subList(1, 6) skips the login line checked above.
        assertEquals(Arrays.asList("LowerAPI.PurchaseFailed()", "LowerAPI.PurchaseSuccess()", "LowerAPI.FaceBookShared(1)",
                "LowerAPI.LogoutEvent()", "LowerAPI.LoginFailed()"), Host.log("Unity").subList(1, 6));
        // None of these flows may finish the game.
        assertFalse(main.isFinishing());
    }
}
