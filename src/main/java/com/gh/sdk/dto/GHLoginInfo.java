/*
 * Pairs a User with a Server, the same two values LoginListener.onLogin receives.
 */
package com.gh.sdk.dto;

public class GHLoginInfo {
    private User user;
    private Server server;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }
}
