/*
 * The logged-in account's id, session id and token. GHLib.getUserInfo parses it from the saved
 * JSON, matching keys to these property names.
 */
package com.gh.sdk.dto;

public class User {
    private String userId;
    private String sessionId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
