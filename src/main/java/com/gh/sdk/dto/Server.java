/*
 * A game server's code and display name, given to the login, server-check and server-list
 * listeners.
 */
package com.gh.sdk.dto;

public class Server {
    private String serverCode;
    private String serverName;

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
