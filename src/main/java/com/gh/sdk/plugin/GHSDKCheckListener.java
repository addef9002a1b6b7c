/*
 * Called by GHPluginCheck.show once the plugin's class loader is set up.
 */
package com.gh.sdk.plugin;

public interface GHSDKCheckListener {

	void onSDKCheck();
}
