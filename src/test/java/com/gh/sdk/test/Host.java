/*
 * Drives the app under Robolectric in place of a device and a user. run loops until a condition
 * holds: each pass advances the main looper, then step builds the activities the app started in
 * its own package, taps the permission dialog's next button and answers new permission requests.
 * The static fields are shared by every test and live as long as the class, so reset must run
 * before each test. serve starts a VersionServer on the port of the app's gh_server_url.
 * captureOut and gameStarted detect the game's start from what it prints.
 */
package com.gh.sdk.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.gh.sdk.util.ResLoader;
import com.gh.sdk.util.GHControler;

import gameserver.VersionServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part under Robolectric: it starts the activities that the app asks for,
 * taps the permission dialog's button, answers the system's permission request and runs the
 * main looper. It also starts the version server stand-in where gh_server_url points.
 */
public final class Host {

    /**
     * Relative to the working directory; game turns the file absolute so the server reads the same
     * file whatever its own directory.
     */
    public static final File SDK_V1 = new File("target/assets/ghmini.apk");
    public static final File SDK_V2 = new File("target/ghmini-2.apk");

    /**
     * Kept at class load, before captureOut swaps System.out, so reset can put the real stream
     * back.
     */
    private static final PrintStream STDOUT = System.out;

    public static VersionServer server;
    private static ByteArrayOutputStream out;
    /**
     * Read by step each time it answers a permission request; reset sets it back to true.
     */
    public static boolean grantPermissions = true;
    /**
     * Activities built by step, in start order; lastLaunched reads the end of this list.
     */
    public static final List<Activity> launched = new ArrayList<>();
    /**
     * Started intents aimed at another package; they are recorded for the tests to read and never
     * launched.
     */
    public static final List<Intent> otherIntents = new ArrayList<>();
    /**
     * Holds both dialogs and permission requests, hence Object. step adds each one before acting
     * on it, so no dialog is clicked twice and no request is answered on every pass.
     */
    private static final Set<Object> answered = new HashSet<>();

    private Host() {
    }

    /**
     * A game the server knows, with the SDK file and its version, at package version 1.
     */
    public static VersionServer.Game game(String gameCode, File sdkFile, int sdkVersion) {
        VersionServer.Game game = new VersionServer.Game();
        game.gameCode = gameCode;
        game.sdkFile = sdkFile.getAbsoluteFile();
        game.sdkVersion = sdkVersion;
        // With newest and minimum both 1, no game update is offered unless a test raises them.
        game.newestPackageVersion = 1;
        game.minPackageVersion = 1;
        game.updateContent = "What's new";
        game.packageUrl = "com.elrirel.mwbxs";
        return game;
    }

    /**
     * Clears what the SDK keeps in static fields, so each test starts as a new process does.
     */
    public static void reset() throws Exception {
        // Each of these classes keeps its singleton in a static field named instance. Setting it
        // to null makes the next getInstance build a fresh one, as in a new process.
        for (String name : new String[]{"com.gh.sdk.plugin.GHPluginLoader", "com.gh.sdk.util.GHControler",
                "com.gh.sdk.util.ActManager", "com.gh.sdk.plugin.ContextImpl"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Listeners cached by an earlier test are dropped by clearing the map in place.
        Field cache = GHControler.class.getDeclaredField("CACHE_LISTENER");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Restores the real stream and drops the buffer, so gameStarted stays false until a test
        // calls captureOut again.
        System.setOut(STDOUT);
        out = null;
        grantPermissions = true;
        launched.clear();
        otherIntents.clear();
        answered.clear();
    }

    public static VersionServer serve(VersionServer.Game... games) throws Exception {
        // Stops any running server first, so a test can call serve again on the same port.
        stopServer();
        // The port comes from the app's own server URL, so the SDK's requests reach this server.
        // URI.getPort gives -1 when the URL names no port.
        int port = URI.create(ResLoader.getString(app(), "gh_server_url")).getPort();
        server = new VersionServer(port);
        for (VersionServer.Game game : games) {
            server.addGame(game);
        }
        server.start();
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the device until done is true, or at most 20 seconds.
     */
    public static boolean run(BooleanSupplier done) throws Exception {
        // A wall-clock deadline: 20000 ms, checked before each pass.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Moves the main looper's clock on by 100 ms and runs what is due, so delayed posts
            // fire. step then handles whatever those posts started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            // Gives the SDK's background threads time between passes.
            Thread.sleep(10);
        }
        return false;
    }

    private static void step() throws Exception {
        Intent next;
        // Drains every started intent. Those for this app's package are built through create,
        // start and resume and kept in launched.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                @SuppressWarnings("unchecked")
                Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
                launched.add(Robolectric.buildActivity(cls, next).setup().get());
            } else {
                otherIntents.add(next);
            }
        }
        // Only the latest dialog is checked. Dialogs without gh_permission_next, such as tips and
        // notices, are left for the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && !answered.contains(dialog)) {
            View nextButton = dialog.findViewById(ResLoader.getId(app(), "gh_permission_next", "id"));
            if (nextButton != null) {
                answered.add(dialog);
                nextButton.performClick();
            }
        }
        for (Activity activity : new ArrayList<>(launched)) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the same request after it is answered.
            // answered.add is false for it on later passes, so each request is answered once.
            if (request != null && answered.add(request)) {
                int[] results = new int[request.requestedPermissions.length];
                // Every permission in a request gets the same answer. With two permissions and
                // grantPermissions false, results is [DENIED, DENIED].
                Arrays.fill(results, grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (grantPermissions) {
                    // Granting in the shadow app as well lets later permission checks see the
                    // grant.
                    shadowOf(app()).grantPermissions(request.requestedPermissions);
                }
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
    }

    public static Activity lastLaunched() {
        return launched.isEmpty() ? null : launched.get(launched.size() - 1);
    }

    /**
     * The latest GHTip (an AlertDialog) while it shows, else null.
     */
    public static AlertDialog tip() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog stays the latest one, so isShowing decides.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String tipText() {
        AlertDialog dialog = tip();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Taps a button of the latest GHTip, e.g. AlertDialog.BUTTON_POSITIVE.
     */
    public static void tap(int which) throws Exception {
        tip().getButton(which).performClick();
        // One pass only: done is true at once, so run returns after one looper step and one step
        // call.
        run(() -> true);
    }

    /**
     * What the app prints from now on (the game prints "-----gameStart----" when it starts).
     */
    public static void captureOut() {
        out = new ByteArrayOutputStream();
        // Autoflush, so gameStarted sees each println as soon as it is written.
        System.setOut(new PrintStream(out, true));
    }

    public static boolean gameStarted() {
        return out != null && out.toString().contains("-----gameStart----");
    }

    /**
     * MainActivity after a plain start, with the version server up.
     */
    public static MainActivity startGame() throws Exception {
        // Output is captured before MainActivity is built, so the start marker cannot be missed.
        // Fails once run's 20 seconds pass without the marker.
        serve(game("GAME_CODE", SDK_V1, 1));
        captureOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (!run(Host::gameStarted)) {
            throw new AssertionError("the game did not start");
        }
        return main;
    }

    public static List<String> log(String tag) {
        // Only the messages for this tag, in the order they were logged.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
