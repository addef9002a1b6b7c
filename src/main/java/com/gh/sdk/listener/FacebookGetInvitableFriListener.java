/*
 * Receives Facebook friends as a list of GHFBFriend id and name pairs.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.GHFBFriend;

import java.util.List;

public interface FacebookGetInvitableFriListener {
    void onResult(List<GHFBFriend> friends);
}
