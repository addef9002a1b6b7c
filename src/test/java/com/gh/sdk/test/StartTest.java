/*
 * Tests the SDK's start path against a VersionServer that each test sets up, or does not set up.
 * Each test resets Host, captures stdout and builds MainActivity itself, unlike Host.startGame,
 * which serves and waits. MainActivity asks GhCheckVersionActivity for a result, which may show
 * update, notice, download or error tips before the plugin loads. Host.run drives these steps, and
 * Host.tap answers the tips. Success shows as the game's start marker in the captured output.
 * Failure shows as a tip or as MainActivity finishing.
 */
package com.gh.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.webkit.WebView;

import com.gh.sdk.GHLib;
import com.gh.sdk.activity.GhCheckVersionActivity;
import com.gh.sdk.dto.SDKConfig;
import com.gh.sdk.http.GHDownload;
import com.gh.sdk.listener.StartListener;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHFile;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ResLoader;
import com.hy.sdk.HYSDK;

import gameserver.VersionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK start, from MainActivity.onCreate to the game's StartListener.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // reset comes first because it restores System.out and drops any capture buffer.
        Host.reset();
        Host.captureOut();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    private Activity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mainActivityAsksForTheVersionCheck() {
        // No run here: this only reads the for-result intent that MainActivity started while it
        // was built.
        ShadowActivity.IntentForResult request = shadowOf(startGame()).getNextStartedActivityForResult();

        assertEquals(GhCheckVersionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(HYSDK.REQUEST_CODE, request.requestCode);
        assertEquals("GAME_CODE", ((SDKConfig) request.intent.getSerializableExtra("SDKConfig")).getGameCode());
    }

    @Test
    public void plainStartLoadsThePluginAndStartsTheGame() throws Exception {
        // The server reports the same SDK file and version 1. The test expects the plugin loaded
        // through a DexClassLoader, its params stored, and an init log line naming the game's
        // packageUrl.
        Host.serve(Host.game("GAME_CODE", Host.SDK_V1, 1));
        startGame();

        assertTrue(Host.run(Host::gameStarted));
        assertTrue(GHPluginLoader.getInstance().getDexClassLoader() != null);
        assertTrue(GHLib.getInstance().getConfigSP(Host.app()).getPluginParams().contains("\"gameCode\":\"GAME_CODE\""));
        assertEquals("com.gh.platform", GHLib.getInstance().getResInfo(Host.app()).getPluginPackageName());
        assertTrue(Host.log("GHApp").contains("init com.elrirel.mwbxs"));
    }

    @Test
    public void sdkUpdateDownloadsChecksAndLoadsTheNewPlugin() throws Exception {
        // Version 2 with SDK_V2: the stored SDK version becomes 2, and the ghmini.apk in the SDK's
        // directory has the same MD5 as SDK_V2.
        Host.serve(Host.game("GAME_CODE", Host.SDK_V2, 2));
        startGame();

        assertTrue(Host.run(Host::gameStarted));
        assertEquals(2, GHLib.getInstance().getConfigSP(Host.app()).getSdkVersion());
        assertEquals(GHUtil.getFileMD5(Host.SDK_V2), GHUtil.getFileMD5(new File(GHFile.getDir(Host.app()), "ghmini.apk")));
    }

    @Test
    public void damagedDownloadFailsTheMd5CheckAndRetryDownloadsAnew() throws Exception {
        Host.serve(Host.game("GAME_CODE", Host.SDK_V2, 2));
        // A partial download whose bytes are wrong: the download resumes after them.
        byte[] partial = Arrays.copyOf(Files.readAllBytes(Host.SDK_V2.toPath()), 100);
        // Changes byte 10 of the first 100 bytes, so the resumed download cannot match SDK_V2's
        // MD5. The MD5 tip's positive button is expected to download the whole file again.
        partial[10]++;
        try (FileOutputStream temp = new FileOutputStream(new File(GHFile.getDir(Host.app()), GHDownload.FILE_NAME + ".tmp"))) {
            temp.write(partial);
        }
        startGame();

        assertTrue(Host.run(() -> Host.tip() != null));
        assertEquals(ResLoader.getString(Host.app(), "gh_cheack_file_md5_msg"), Host.tipText());
        Host.tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.run(Host::gameStarted));
        assertEquals(2, GHLib.getInstance().getConfigSP(Host.app()).getSdkVersion());
    }

    @Test
    public void forcedGameUpdateOffersExitOrUpdateOnly() throws Exception {
        VersionServer.Game game = Host.game("GAME_CODE", Host.SDK_V1, 1);
        // With minimum and newest both 2, the tip offers update or exit only. Update opens the
        // store page built from packageUrl, recorded in otherIntents, and finishes MainActivity.
        game.minPackageVersion = 2;
        game.newestPackageVersion = 2;
        Host.serve(game);
        Activity main = startGame();

        assertTrue(Host.run(() -> Host.tip() != null));
        assertEquals("New version: 2", shadowOf(Host.tip()).getTitle());
        assertEquals("What's new", Host.tipText());
        Host.tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.elrirel.mwbxs", Host.otherIntents.get(Host.otherIntents.size() - 1).getDataString());
        assertTrue(main.isFinishing());
        assertTrue(!Host.gameStarted());
    }

    @Test
    public void optionalGameUpdateCanBeSkipped() throws Exception {
        VersionServer.Game game = Host.game("GAME_CODE", Host.SDK_V1, 1);
        // Only newest is raised, so Cancel is offered, and it lets the start go on.
        game.newestPackageVersion = 2;
        Host.serve(game);
        startGame();

        assertTrue(Host.run(() -> Host.tip() != null));
        assertEquals("Cancel", Host.tip().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        Host.tap(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Host.run(Host::gameStarted));
    }

    @Test
    public void noticeShowsBeforeThePluginLoads() throws Exception {
        VersionServer.Game game = Host.game("GAME_CODE", Host.SDK_V1, 1);
        game.notice = "Server maintenance at 3:00";
        Host.serve(game);
        startGame();

        // Waits for the dialog that holds gh_notice_close, since the permission dialog may be the
        // latest one before it. The game starts only after close is tapped.
        assertTrue(Host.run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ResLoader.getId(Host.app(), "gh_notice_close", "id")) != null));
        Dialog notice = ShadowDialog.getLatestDialog();
        WebView page = notice.findViewById(ResLoader.getId(Host.app(), "gh_notice_web", "id"));
        assertEquals("http://127.0.0.1:18090/notice/GAME_CODE", shadowOf(page).getLastLoadedUrl());
        assertTrue(!Host.gameStarted());
        notice.findViewById(ResLoader.getId(Host.app(), "gh_notice_close", "id")).performClick();
        assertTrue(Host.run(Host::gameStarted));
    }

    @Test
    public void downloadErrorOffersExitOrRetry() throws Exception {
        // The server's SDK file does not exist, so the download fails. Tapping the negative button
        // on the Retry tip finishes MainActivity.
        Host.serve(Host.game("GAME_CODE", new File("target/no-such-sdk.apk"), 2));
        Activity main = startGame();

        assertTrue(Host.run(() -> Host.tip() != null));
        assertEquals(ResLoader.getString(Host.app(), "gh_download_error"), Host.tipText());
        assertEquals("Retry", Host.tip().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        Host.tap(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverFailureShowsRetryWhichAsksAgain() throws Exception {
        // No server is running yet, so the check fails. Serving and then tapping Retry makes the
        // check ask again, and this time it succeeds.
        startGame();

        assertTrue(Host.run(() -> Host.tip() != null));
        assertEquals(ResLoader.getString(Host.app(), "gh_update_error_content"), Host.tipText());
        Host.serve(Host.game("GAME_CODE", Host.SDK_V1, 1));
        Host.tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.run(Host::gameStarted));
    }

    @Test
    public void unknownGameShowsTheServersMessage() throws Exception {
        // The server knows only OTHER_GAME; the tip shows the server's own message.
        Host.serve(Host.game("OTHER_GAME", Host.SDK_V1, 1));
        startGame();

        assertTrue(Host.run(() -> Host.tip() != null));
        assertEquals("Unknown game code: GAME_CODE", Host.tipText());
    }

    @Test
    public void startResultReachesAListenerWhenTheGameSetNone() throws Exception {
        List<String> results = new ArrayList<>();
        Host.serve(Host.game("GAME_CODE", Host.SDK_V1, 1));
        // create only, not setup, and the StartListener is then cleared. The start result is
        // passed to handlerStart by hand, once the version check activity has finished.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).create().get();
        GHControler.getInstance().setStartListener(null);
        Host.run(() -> !Host.launched.isEmpty() && Host.launched.get(0).isFinishing());

        GhCheckVersionActivity check = (GhCheckVersionActivity) Host.launched.get(0);
        StartListener listener = new StartListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onExit() {
                results.add("exit");
            }
        };
        // Three calls: the check's real result gives success, RESULT_CODE_START gives exit, and a
        // foreign request code 1 gives nothing.
        HYSDK.handlerStart(HYSDK.REQUEST_CODE, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent(), listener);
        HYSDK.handlerStart(HYSDK.REQUEST_CODE, HYSDK.RESULT_CODE_START, new Intent(), listener);
        HYSDK.handlerStart(1, HYSDK.RESULT_CODE_START, new Intent(), listener);
        assertEquals(List.of("success", "exit"), results);
        assertFalse(game.isFinishing());
    }

    /**
     * The game's assets without ghmini.apk.
     */
    @Implements(value = AssetManager.class, minSdk = 34)
    public static class AssetsWithoutPlugin extends ShadowArscAssetManager14 {
        /**
         * Lists through the API-level-10 shadow, then drops ghmini.apk from whatever path is
         * asked. minSdk 34 means this applies only on SDK 34 and up.
         */
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            List<String> files = new ArrayList<>(Arrays.asList(ShadowArscAssetManager10.nativeList(ptr, path)));
            files.remove("ghmini.apk");
            return files.toArray(new String[0]);
        }
    }

    @Test
    @Config(shadows = AssetsWithoutPlugin.class)
    public void missingPluginAssetIsReported() throws Exception {
        // With no plugin asset, the tip's title is gh_asset_plugin_null and no plugin version is
        // stored. Its positive button finishes MainActivity.
        Host.serve(Host.game("GAME_CODE", Host.SDK_V1, 1));
        Activity main = startGame();

        assertTrue(Host.run(() -> Host.tip() != null));
        assertEquals(ResLoader.getString(Host.app(), "gh_asset_plugin_null"), shadowOf(Host.tip()).getTitle());
        assertEquals(null, GHPluginLoader.getInstance().getGHPluginParams(Host.app()).getPluginVersionCode());
        Host.tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void deniedPermissionEndsInExit() throws Exception {
        Host.serve(Host.game("GAME_CODE", Host.SDK_V1, 1));
        // step now answers every permission request with DENIED. MainActivity is expected to
        // finish without the game starting.
        Host.grantPermissions = false;
        Activity main = startGame();

        assertTrue(Host.run(main::isFinishing));
        assertTrue(!Host.gameStarted());
    }
}
