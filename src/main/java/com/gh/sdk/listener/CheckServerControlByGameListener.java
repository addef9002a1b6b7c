/*
 * Reports a server check's result as a Server or a failure message.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;

public interface CheckServerControlByGameListener {
    void onCheckServerSuccess(Server server);

    void onCheckServerFail(String failMsg);
}
