/*
 * Receives a result as a raw JSON string for the caller to parse.
 */
package com.gh.sdk.listener;

public interface ObjectListener {
    void onObject(String json);
}
