package com.gh.sdk.dto;

/**
 * What an action reports to its observers: whether the request succeeded, which request it was,
 * the server's code and the data.
 */
public class GHData {

    private boolean success;
    private int requestType;
    private int code;
    private Object data;

    public GHData(boolean success, int requestType, int code, Object data) {
        this.success = success;
        this.requestType = requestType;
        this.code = code;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
