/*
 * Receives a Facebook promotion code as a plain string.
 */
package com.gh.sdk.listener;

public interface FacebookGetPromotionDetailsCodeListener {
    void onResult(String promotionCode);
}
