/*
 * Robolectric tests that drive HYSDK's game-facing calls and MainActivity's game methods, then
 * check the effects. The checks look at what Host records per service (GHAD, AppsFlyer,
 * FirebaseAnalytics, CrashReport, Unity), at shown tips, and at Robolectric's shadows of
 * broadcasts, alarms and notifications. Work that runs off the test's path is awaited by handing
 * Host.run the condition a test needs before it asserts. main and results come from GameTest.
 */
package com.gh.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.applinks.AppLinkData;
import com.gh.sdk.GHLib;
import com.gh.sdk.service.HYFirebaseMessagingService;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.ResLoader;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.hy.sdk.HYSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Role info, events, local notices, push messages, the promotion code and HYSDK's small calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest extends GameTest {

    @After
    public void clearDeferredLink() {
        // The deferred link is state shared across tests. Resetting it after each test keeps
        // promotionCodeComesOnlyFromADeferredLink's first call from seeing a link left by another
        // test.
        AppLinkData.setDeferred(null);
    }

    private void login() throws Exception {
        // The login listener adds the user to results, then GameTest's result() is called before
        // the test goes on.
        HYSDK.login(main, (user, server) -> results.add(user));
        result();
    }

    private String roleInfo() {
        // Reads the role info JSON straight from GHLib's preferences file, or null when none is
        // saved.
        return main.getSharedPreferences(GHLib.FILE_NAME, Context.MODE_PRIVATE).getString(GHLib.ROLE_INFO, null);
    }

    @Test
    public void roleInfoIsSavedWithTheUserAndHandedOn() throws Exception {
        // The 5 passed here is what later shows up as the saved role's level.
        main.Login(5);
        // Waits for exactly one Unity log entry before the role is uploaded.
        Host.run(() -> Host.log("Unity").size() == 1);
        main.UploadRoleInfo("r1", "Hero");
        // Waits until the role is saved and at least two ad events are logged, since neither
        // happens at once.
        Host.run(() -> roleInfo() != null && Host.log("GHAD").size() >= 2);

        String userId = GHLib.getInstance().getUserInfo(main).getUserId();
        // Checks substrings of the saved JSON instead of parsing it, so the order of the keys does
        // not matter.
        assertTrue(roleInfo().contains("\"userId\":\"" + userId + "\"") && roleInfo().contains("\"roleName\":\"Hero\"")
                && roleInfo().contains("\"level\":\"5\""));
        List<String> ad = Host.log("GHAD");
        // The last two ad events must be 7 and then 8, each followed by the activity's class name.
        assertTrue(ad.get(ad.size() - 2).startsWith("event 7 com.gh.sdk.test.MainActivity"));
        assertTrue(ad.get(ad.size() - 1).startsWith("event 8 com.gh.sdk.test.MainActivity"));
        // containsAll leaves the order and any other CrashReport entries free.
        assertTrue(Host.log("CrashReport").containsAll(List.of("userId=" + userId, "roleId=r1", "roleName=Hero")));
    }

    @Test
    public void emptyRoleFieldsShowTheirTipAndSaveNothing() throws Exception {
        login();
        // An empty level is rejected, and the tip names roleLevel.
        HYSDK.saveRoleName(main, "r1", "Hero", "");
        assertEquals("roleLevel is null", Host.tipText());
        // Empty id and name with a valid level give the roleId tip.
        HYSDK.saveRoleName(main, "", "", "1");
        assertEquals("roleId is null", Host.tipText());
        // Neither rejected call saved any role info.
        assertNull(roleInfo());

        // Pressing the tip's button finishes the activity.
        Host.tap(android.app.AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void eventsReachTheAdHandlerAndAppsFlyer() throws Exception {
        Map<String, Object> values = new HashMap<>();
        values.put("stage", 3);
        // A free-form event with a map, followed by two AppsFlyer helpers that build their own
        // names and values.
        HYSDK.event(main, "open_chest", values);
        HYSDK.appsFlyerLevelAchievedEvent(main, "r1", "12");
        HYSDK.appsFlyerTutorialCompletionEvent(main, "r1", "1", "Hero");
        Host.run(() -> Host.log("GHAD").size() >= 1);

        // The ad handler gets event type 6 for the free-form event, with the map and the name in
        // its text.
        assertTrue(Host.log("GHAD").get(0).startsWith("event 6 {"));
        assertTrue(Host.log("GHAD").get(0).contains("mapEvent={stage=3}") && Host.log("GHAD").get(0).contains("event=open_chest"));
        // The first AppsFlyer entry expects null values for open_chest. The level helper appends
        // the level to the name ("12" gives af_level_achieved_12), and the tutorial helper sends
        // level, role name and role id.
        assertEquals(List.of("open_chest null", "af_level_achieved_12 {af_level=12, af_roleid=r1}", "af_tutorial_completion {af_level=1, af_roleName=Hero, af_roleid=r1}"),
                Host.log("AppsFlyer"));
    }

    @Test
    public void pluginEventsFollowTheFirebaseSwitch() throws Exception {
        // Result 17 with eventType 601 is a Firebase login, and 602 with a point is a purchase;
        // both are logged before the switch is turned off.
        GHControler.getInstance().handlerResult(17, "{\"eventType\":601}", main);
        GHControler.getInstance().handlerResult(17, "{\"eventType\":602,\"point\":30}", main);
        // With Firebase turned off, the third 601 logs nothing, so FirebaseAnalytics ends with
        // only two entries.
        new SharedPreferencesUtil(main).setHasFirebase(false);
        GHControler.getInstance().handlerResult(17, "{\"eventType\":601}", main);
        // Result 18 reaches AppsFlyer whatever the Firebase switch is.
        GHControler.getInstance().handlerResult(18, "{\"eventName\":\"af_purchase\",\"eventMap\":{\"revenue\":5}}", main);

        // The purchase carries the point as its value, 30 here.
        assertEquals(List.of("login Bundle[{}]", "purchase Bundle[{value=30}]"), Host.log("FirebaseAnalytics"));
        assertEquals(List.of("af_purchase {revenue=5}"), Host.log("AppsFlyer"));
    }

    @Test
    public void firebaseTokenReachesTheGameAndTheAdHandler() throws Exception {
        // The token is read first; it is then looked for among broadcasts that are already
        // recorded.
        String token = FirebaseInstanceId.getInstance().getToken();
        Intent broadcast = null;
        // Keeps the last broadcast with the token action, in case more than one was sent.
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents()) {
            broadcast = HYSDK.FIREBASE_TOKEN_ACTION.equals(intent.getAction()) ? intent : broadcast;
        }
        assertEquals(token, broadcast.getStringExtra(HYSDK.FIREBASE_TOKEN_VALUE));

        login();
        Host.run(() -> !Host.log("GHAD").isEmpty());
        // After login, the ad handler gets event 9 carrying the same token.
        assertTrue(Host.log("GHAD").get(0).startsWith("event 9 {") && Host.log("GHAD").get(0).contains("token=" + token));
    }

    @Test
    public void localNoticesAreScheduledFiredAndCancelled() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // now is taken before scheduling, so the one-shot alarm's time can be checked within 5
        // seconds.
        long now = System.currentTimeMillis();
        main.PushNotice(11, 60, "Energy is full");
        main.PushNotice(31, 10, "Daily reward");
        // The alarm due to fire next is taken as the repeating one, and the other entry as the
        // one-shot.
        ShadowAlarmManager.ScheduledAlarm loop = alarms.peekNextScheduledAlarm();
        ShadowAlarmManager.ScheduledAlarm once = alarms.getScheduledAlarms().get(loop == alarms.getScheduledAlarms().get(0) ? 1 : 0);
        assertEquals(AlarmManager.RTC, once.getType());
        // 60 s is 60000 ms; 5000 ms of slack covers the time taken to schedule.
        assertTrue(Math.abs(once.getTriggerAtMs() - now - 60000) < 5000);
        // Notice 11 becomes a one-shot RTC alarm 60 s ahead, and notice 31 an elapsed-time alarm
        // repeating every 10000 ms.
        assertEquals(0, once.getIntervalMs());
        assertEquals(AlarmManager.ELAPSED_REALTIME, loop.getType());
        assertEquals(10000, loop.getIntervalMs());

        // Firing the one-shot alarm's PendingIntent delivers the broadcast that NoticeReceiver
        // turns into a notification showing the text "Energy is full".
        once.operation.send();
        Host.run(() -> true);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Energy is full", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Cancelling 11 leaves only the repeating alarm, and cancelling all clears that one too.
        main.CancelNotice(11);
        assertEquals(1, alarms.getScheduledAlarms().size());
        main.CancelAllNotice();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void pushMessagesTaggedBackendShowOthersGoToTheGame() throws Exception {
        // setupService takes the service through its creation, so onMessageReceived can be called
        // on it directly.
        HYFirebaseMessagingService service = Robolectric.setupService(HYFirebaseMessagingService.class);
        Map<String, String> data = new HashMap<>();
        data.put("tag", "backend");
        data.put("title", "Event");
        data.put("body", "Double drop today");
        // A data message tagged backend is shown as a notification built from its title and body.
        service.onMessageReceived(new RemoteMessage(data, null));
        // A message carrying only a notification part is shown as well, which makes two
        // notifications in all.
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), new RemoteMessage.Notification("BACKEND", "News", "Patch")));
        RemoteMessage forGame = new RemoteMessage(Collections.singletonMap("gift", "42"), null);
        // A data message with no backend tag is not shown; it is broadcast to the game instead.
        service.onMessageReceived(forGame);

        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        // Picks the backend notification by its title, since the order of the two is not asserted.
        Notification first = shown.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Event") ? shown.get(0) : shown.get(1);
        assertEquals("Double drop today", first.extras.getString(Notification.EXTRA_TEXT));
        // The small icon must be the app's push_small_icon drawable, and tapping must open
        // MainActivity.
        assertEquals(ResLoader.getDrawable(main, "push_small_icon"), first.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
        List<Intent> broadcasts = shadowOf(Host.app()).getBroadcastIntents();
        // The game's message is the last broadcast sent, and it carries the whole RemoteMessage as
        // a parcelable.
        Intent toGame = broadcasts.get(broadcasts.size() - 1);
        assertEquals(HYSDK.FIREBASE_MESSAGE_ACTION, toGame.getAction());
        assertEquals("42", ((RemoteMessage) toGame.getParcelableExtra(HYSDK.FIREBASE_MESSAGE_VALUE)).getData().get("gift"));
    }

    @Test
    public void promotionCodeComesOnlyFromADeferredLink() throws Exception {
        // With no deferred link, the callback must stay silent through a 200 ms wait.
        HYSDK.facebookGetPromotionDetailsCode(main, code -> results.add(code));
        Thread.sleep(200);
        assertTrue(results.isEmpty());

        // Once a deferred link with a code exists, the callback gets that code unchanged.
        AppLinkData.setDeferred(new AppLinkData("SPRING50"));
        HYSDK.facebookGetPromotionDetailsCode(main, code -> results.add(code));
        Host.run(() -> !results.isEmpty());
        assertEquals(List.of("SPRING50"), results);
    }

    @Test
    public void handlerSettersReattachListenersAndSmallCalls() throws Exception {
        HYSDK.login(main, (user, server) -> results.add("first"));
        // Setting the second listener before the login answers replaces the first, so only
        // "second" is recorded.
        HYSDK.handlerLoginListener((user, server) -> results.add("second"));
        Host.run(() -> !results.isEmpty());
        assertEquals(List.of("second"), results);

        // cs must return a helper, and afterwards GHControler's current context is that same
        // application object.
        assertTrue(HYSDK.cs(Host.app()) != null);
        assertSame(Host.app(), GHControler.getInstance().getCurrentContext());
        // The version must equal SDKVersionUtil's "1.0".
        assertEquals("1.0", HYSDK.getSDKVersion());
    }
}
