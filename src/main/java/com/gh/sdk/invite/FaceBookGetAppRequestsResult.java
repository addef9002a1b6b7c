/*
 * Holds the friends who sent app requests, as GHFBFriend entries.
 */
package com.gh.sdk.invite;

import com.gh.sdk.dto.GHFBFriend;
import java.util.List;

public class FaceBookGetAppRequestsResult {
    private List<GHFBFriend> fromFriends;

    public List<GHFBFriend> getFromFriends() {
        return fromFriends;
    }

    public void setFromFriends(List<GHFBFriend> fromFriends) {
        this.fromFriends = fromFriends;
    }
}
