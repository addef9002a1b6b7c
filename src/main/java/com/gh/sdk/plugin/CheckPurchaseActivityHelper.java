/*
 * Wraps a Context so that asset, resource and class-loader lookups are answered by the ContextImpl
 * singleton, given the wrapped base context; every other Context call falls through to the base.
 */
package com.gh.sdk.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class CheckPurchaseActivityHelper extends ContextWrapper {

	private Context context;

	public CheckPurchaseActivityHelper(Context base) {
		super(base);
		this.context = base;
	}

	@Override
	public AssetManager getAssets() {
		return ContextImpl.getInstance().getAssetManager(context);
	}

	@Override
	public Resources getResources() {
		return ContextImpl.getInstance().getResources(context, super.getResources());
	}

	@Override
	public ClassLoader getClassLoader() {
		return ContextImpl.getInstance().getDexClassLoader(context);
	}
	
}
