/*
 * Holds the four values of a Facebook share: title, description, image address and link. Each is
 * set and read through its own accessor with no checks or copying, and reads as null until set.
 */
package com.gh.sdk.share;

public class ShareFacebookContent {
    private String title;
    private String description;
    private String imageURL;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
