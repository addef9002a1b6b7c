package com.gh.sdk.dto;

/**
 * One row of the permission tips: a drawable id and its text.
 */
public class GHPermissionInfo {
    private int icon;
    private String description;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
