package com.gh.sdk.test;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests that begin with the game started; listeners add what they get to results.
 */
public abstract class GameTest {

    protected MainActivity main;
    protected final List<Object> results = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        Host.reset();
        main = Host.startGame();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    /**
     * The next listener result, waited for, or null when none came.
     */
    protected Object result() throws Exception {
        Host.run(() -> !results.isEmpty());
        return results.isEmpty() ? null : results.remove(0);
    }
}
