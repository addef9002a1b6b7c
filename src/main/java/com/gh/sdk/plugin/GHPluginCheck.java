package com.gh.sdk.plugin;

import android.content.Context;

import java.io.File;

/**
 * Makes sure the plugin is loaded before a plugin screen opens: when it is not (a new process),
 * it is loaded again from the saved ghmini.apk.
 */
public class GHPluginCheck {

	private Context context;
	private GHSDKCheckListener listener;

	public GHPluginCheck(Context context, GHSDKCheckListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void show() {
		GHPluginLoader loader = GHPluginLoader.getInstance();
		if (loader.getDexClassLoader() == null) {
			loader.init(context.getApplicationContext());
			loader.loadApk(new File(loader.getLoadApkPath(context)));
		}
		listener.onSDKCheck();
	}
}
