package com.gh.sdk.test;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): runs MainActivity with the version server stand-in up until the
 * game's StartListener reports success, and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {

    @After
    public void stop() {
        Host.stopServer();
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Host.serve(Host.game("GAME_CODE", Host.SDK_V1, 1));
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean started = Host.run(() -> !Host.log("GHApp").isEmpty() && Host.launched.get(0).isFinishing());
        System.out.println("Activities: " + Host.launched + ", game finishing: " + game.isFinishing());
        assertTrue("the game did not start", started);
    }
}
