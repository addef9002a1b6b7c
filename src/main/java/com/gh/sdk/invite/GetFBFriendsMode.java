package com.gh.sdk.invite;

/**
 * Which friends facebookGetFriList asks for; sent to the plugin by name.
 */
public enum GetFBFriendsMode {
    INVITABLE_FRIENDS, GAME_FRIENDS
}
