/*
 * Holds the ids of the invited friends, as plain strings.
 */
package com.gh.sdk.invite;

import java.util.List;

public class FaceBookInviteFrisResult {
    private List<String> invitedIds;

    public List<String> getInvitedIds() {
        return invitedIds;
    }

    public void setInvitedIds(List<String> invitedIds) {
        this.invitedIds = invitedIds;
    }
}
