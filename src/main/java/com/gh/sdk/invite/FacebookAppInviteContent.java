/*
 * Content for an app invite: the app link URL and the preview image URL. Both are plain strings
 * with no check on their form.
 */
package com.gh.sdk.invite;

public class FacebookAppInviteContent {
    private String applinkUrl;
    private String previewImageUrl;

    public String getApplinkUrl() {
        return applinkUrl;
    }

    public void setApplinkUrl(String applinkUrl) {
        this.applinkUrl = applinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }
}
