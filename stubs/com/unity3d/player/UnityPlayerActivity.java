package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity: the game's activity, without the engine.
 */
public class UnityPlayerActivity extends Activity {
}
