/*
 * Holds the plugin's package name and version code, the game's name, code and platform, and three
 * separate screen orientations: one for ordinary activities, one for the login screen and one for
 * the pay screen. The class only stores these values and checks nothing; GHResInfo extends it with
 * the texts of the SDK's error dialog.
 */
package com.gh.sdk.util;

public class GHPluginParams {
    private String pluginPackageName;
    /**
     * Kept as a String, not the int that PackageInfo.versionCode gives, so any comparison with a
     * loaded package's code needs the value parsed first.
     */
    private String pluginVersionCode;
    private String gameName;
    private String gameCode;
    private String platform;
    /**
     * The orientations are plain ints with no range check, and they read as 0 when never set.
     */
    private int orientationActivity;
    private int orientationLogin;
    private int orientationPay;

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public void setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getOrientationActivity() {
        return orientationActivity;
    }

    public void setOrientationActivity(int orientationActivity) {
        this.orientationActivity = orientationActivity;
    }

    public int getOrientationLogin() {
        return orientationLogin;
    }

    public void setOrientationLogin(int orientationLogin) {
        this.orientationLogin = orientationLogin;
    }

    public int getOrientationPay() {
        return orientationPay;
    }

    public void setOrientationPay(int orientationPay) {
        this.orientationPay = orientationPay;
    }
}
