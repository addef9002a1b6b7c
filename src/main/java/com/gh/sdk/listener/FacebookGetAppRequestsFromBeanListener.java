/*
 * Receives a FaceBookGetAppRequestsResult listing the friends who sent requests.
 */
package com.gh.sdk.listener;

import com.gh.sdk.invite.FaceBookGetAppRequestsResult;

public interface FacebookGetAppRequestsFromBeanListener {
    void onResult(FaceBookGetAppRequestsResult result);
}
