/*
 * fastjson fills this from the "data" object of the version reply, matching JSON keys to setter
 * names, so these names must follow the server's keys.
 */
package com.gh.sdk.dto;

/**
 * The version server's answer. sdkFileKey is the MD5 of the SDK file at sdkUpdateUrl.
 */
public class GHVersionInfo {
    /**
     * The update and show fields are ints, not booleans, and a key missing from the reply leaves
     * them at 0.
     */
    private int packageUpdate;
    private int showPackageUpdateView;
    /**
     * Kept as text, unlike the int versionCode that GHCheckVersionAction sends.
     */
    private String newestPackageVersion;
    private String updateContent;
    private String packageUrl;
    private int sdkUpdate;
    /**
     * GHDownload.downloadBreakpoint fetches this URL and passes this whole object back in each
     * callback.
     */
    private String sdkUpdateUrl;
    private String sdkFileKey;
    /**
     * Only a flag: the notice URL isn't held here; GHCheckVersionAction stores it from the same
     * data object.
     */
    private int showNotice;

    public int getPackageUpdate() {
        return packageUpdate;
    }

    public void setPackageUpdate(int packageUpdate) {
        this.packageUpdate = packageUpdate;
    }

    public int getShowPackageUpdateView() {
        return showPackageUpdateView;
    }

    public void setShowPackageUpdateView(int showPackageUpdateView) {
        this.showPackageUpdateView = showPackageUpdateView;
    }

    public String getNewestPackageVersion() {
        return newestPackageVersion;
    }

    public void setNewestPackageVersion(String newestPackageVersion) {
        this.newestPackageVersion = newestPackageVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public int getSdkUpdate() {
        return sdkUpdate;
    }

    public void setSdkUpdate(int sdkUpdate) {
        this.sdkUpdate = sdkUpdate;
    }

    public String getSdkUpdateUrl() {
        return sdkUpdateUrl;
    }

    public void setSdkUpdateUrl(String sdkUpdateUrl) {
        this.sdkUpdateUrl = sdkUpdateUrl;
    }

    public String getSdkFileKey() {
        return sdkFileKey;
    }

    public void setSdkFileKey(String sdkFileKey) {
        this.sdkFileKey = sdkFileKey;
    }

    public int getShowNotice() {
        return showNotice;
    }

    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }
}
