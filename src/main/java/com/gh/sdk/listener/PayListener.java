/*
 * Receives a payment's outcome together with its point amount.
 */
package com.gh.sdk.listener;

public interface PayListener {
    void onPayResult(boolean isSuccess, int point);
}
