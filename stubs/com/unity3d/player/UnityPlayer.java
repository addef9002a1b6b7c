package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player (the engine is not rebuilt): each message to the game's scene is
 * logged under the tag "Unity" as "gameObject.method(message)".
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
