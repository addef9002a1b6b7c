/*
 * Receives the invite-friends result, which holds the invited ids.
 */
package com.gh.sdk.listener;

import com.gh.sdk.invite.FaceBookInviteFrisResult;

public interface FacebookInviteFriendsListener {
    void onFaceBookInviteFriendResult(FaceBookInviteFrisResult result);
}
