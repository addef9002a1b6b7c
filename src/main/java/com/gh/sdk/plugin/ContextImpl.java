package com.gh.sdk.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

/**
 * The plugin's class loader, assets and resources, from GHPluginLoader (read from the saved
 * ghmini.apk when the plugin was not loaded in this process). Without a plugin, the given
 * resources stay.
 */
public class ContextImpl {

	private static ContextImpl instance;

	public static ContextImpl getInstance() {
		if (instance == null) {
			instance = new ContextImpl();
		}
		return instance;
	}

	public DexClassLoader getDexClassLoader(Context context) {
		return GHPluginLoader.getInstance().getDexClassLoader(context);
	}

	public AssetManager getAssetManager(Context context) {
		return GHPluginLoader.getInstance().getAssets(context);
	}

	public Resources getResources(Context context, Resources res) {
		getAssetManager(context);
		Resources pluginRes = GHPluginLoader.getInstance().getResources(context, res);
		return pluginRes == null ? res : pluginRes;
	}
}
