package com.gh.sdk.util.dto;

import com.gh.sdk.util.GHPluginParams;

/**
 * The game and plugin information, with the texts of the SDK's error dialog.
 */
public class GHResInfo extends GHPluginParams {
    private String ghSdkError;
    private String ghOk;

    public String getGHSdkError() {
        return ghSdkError;
    }

    public void setGHSdkError(String ghSdkError) {
        this.ghSdkError = ghSdkError;
    }

    public String getGHOk() {
        return ghOk;
    }

    public void setGHOk(String ghOk) {
        this.ghOk = ghOk;
    }
}
