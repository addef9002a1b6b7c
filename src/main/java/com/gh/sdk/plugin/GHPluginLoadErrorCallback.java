/*
 * Reports a failed plugin load as an error code plus the exception.
 */
package com.gh.sdk.plugin;

public interface GHPluginLoadErrorCallback {

	void onPluginLoadError(int errorCode, Exception e);
}
