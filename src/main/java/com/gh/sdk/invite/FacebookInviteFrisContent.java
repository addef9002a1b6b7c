/*
 * Content for inviting friends: the Facebook ids to invite and the message to send with the
 * invite.
 */
package com.gh.sdk.invite;

import java.util.List;

public class FacebookInviteFrisContent {
    private List<String> friendIds;
    private String message;

    public List<String> getFriendIds() {
        return friendIds;
    }

    public void setFriendIds(List<String> friendIds) {
        this.friendIds = friendIds;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
