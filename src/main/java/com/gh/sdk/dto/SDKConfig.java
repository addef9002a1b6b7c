/*
 * The game's identity and switches for the SDK. gameCode and platform become query parameters of
 * the version check.
 */
package com.gh.sdk.dto;

import java.io.Serializable;

/**
 * The game's settings for HYSDK.start, sent to GhCheckVersionActivity as an Intent extra.
 */
public class SDKConfig implements Serializable {

    /**
     * A fixed id lets an instance in an Intent still be read after unrelated edits to the class.
     */
    private static final long serialVersionUID = 1L;

    private String gameCode;
    private String gameName;
    private int orientation;
    /**
     * platform and the three flags have no setters, so every instance keeps these defaults.
     */
    private String platform = "android";
    private boolean serverEnable = true;
    private boolean firebaseEnable = true;
    private boolean buglyEnable = true;

    public SDKConfig(String gameCode, String gameName) {
        this.gameCode = gameCode;
        this.gameName = gameName;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isServerEnable() {
        return serverEnable;
    }

    public boolean isFirebaseEnable() {
        return firebaseEnable;
    }

    public boolean isBuglyEnable() {
        return buglyEnable;
    }
}
