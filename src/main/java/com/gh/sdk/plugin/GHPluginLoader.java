/*
 * Loads an APK archive as a plugin and hands out its class loader, AssetManager, Resources and
 * package info. It has two paths. loadApk(File) builds everything eagerly from a given file. The
 * Context-taking getters build each piece lazily from the fixed file ghmini.apk under GHFile's
 * directory. All results live in one lazily created singleton, so every caller shares them.
 * init(Context) must run before loadApk, createRes or loadPackageInfo, because those read the
 * stored context rather than an argument.
 */
package com.gh.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.gh.sdk.GHLib;
import com.gh.sdk.util.GHFile;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.dto.GHResInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class GHPluginLoader {

	private Context context;
	private DexClassLoader dexClassLoader;
	private AssetManager pluginAssetManager;
	private Resources pluginResources;
	private PackageInfo pluginPackageInfo;
	private GHPluginParams ghPluginParams;
	
	public File libFile;
	
	private GHResInfo resInfo;
	
	private static GHPluginLoader instance;

	private GHPluginLoader() {

	}

	public static GHPluginLoader getInstance() {
		if (instance == null) {
			instance = new GHPluginLoader();
		}
		return instance;
	}

	/**
	 * Stores the context used by loadApk, createRes and loadPackageInfo; until this runs, those
	 * calls hit a null context and throw NullPointerException.
	 */
	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Steps run in order: assets and resources, then package info, then the plugin's version code
	 * is saved to config, then the class loader is built. For example, a versionCode of 7 is
	 * stored as "7" by loadPackageInfo and parsed back to 7 here.
	 */
	public DexClassLoader loadApk(File dexPath) {
		File dexOutputDir = context.getDir("dex", 0);
		loadRes(dexPath.getAbsolutePath());
		loadPackageInfo(dexPath.getAbsolutePath());
		GHLib.getInstance().getConfigSP(context).setSdkVersion(Integer.parseInt(ghPluginParams.getPluginVersionCode()));
		
		// The parent is this class's loader, so classes the parent can resolve are taken from it
		// first; the null library path means no native library directory is searched.
		dexClassLoader = new DexClassLoader(dexPath.getAbsolutePath(), dexOutputDir.getAbsolutePath(), null, GHPluginLoader.class.getClassLoader());

		return dexClassLoader;
	}

	public void loadRes(String dexPath) {
		createAsset(dexPath);
	}
	
	public String getLoadApkPath(Context context) {
		File mAppDirectory = GHFile.getDir(context);
		return new File(mAppDirectory, "ghmini.apk").getAbsolutePath();
	}
	
	//加载dex
	public void loadClassDex(Context context) {
		File dexOutputDir = context.getDir("dex", 0);
		try{
			dexClassLoader = new DexClassLoader(getLoadApkPath(context), dexOutputDir.getAbsolutePath(), null,GHPluginLoader.class.getClassLoader());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public AssetManager getAssets() {
		return pluginAssetManager;
	}

	public Resources getResources() {
		return pluginResources;
	}

	public DexClassLoader getDexClassLoader() {
		return dexClassLoader;
	}

	/**
	 * Unlike createAsset, the lazy path builds only the AssetManager, not the Resources.
	 */
	public AssetManager getAssets(Context context) {
		if (pluginAssetManager == null) {
			getAsset(getLoadApkPath(context));
		}

		return pluginAssetManager;
	}

	/**
	 * Uses whatever pluginAssetManager already holds, so getAssets(Context) or loadApk should run
	 * first; the caller's res supplies display metrics and configuration.
	 */
	public Resources getResources(Context context, Resources res) {
		if (pluginResources == null) {
			getRes(context, pluginAssetManager, res);
		}

		return pluginResources;
	}

	public DexClassLoader getDexClassLoader(Context context) {
		if (dexClassLoader == null) {
			loadClassDex(context);
		}
		return dexClassLoader;
	}
	
	public PackageInfo getPluginPackageInfo() {
		return pluginPackageInfo;
	}
	
	public String getHostPackageName(Context context) {
		return context.getPackageName();
	}
	
	/**
	 * The context argument only chooses the path; loadPackageInfo itself still reads the stored
	 * context from init.
	 */
	public GHPluginParams getGHPluginParams(Context context) {
		if (ghPluginParams == null) {
			loadPackageInfo(getLoadApkPath(context));
		}
		return ghPluginParams;
	}

	private void createAsset(String dexPath) {
		try {
			// AssetManager's constructor and addAssetPath are not public API, so both are reached
			// by reflection; if anything fails, the error is only printed and the fields may stay
			// null.
			pluginAssetManager = AssetManager.class.newInstance();

			Method addAssetPath = pluginAssetManager.getClass().getMethod("addAssetPath", String.class);
			addAssetPath.invoke(pluginAssetManager, dexPath);

			createRes(pluginAssetManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createRes(AssetManager assetManager) {
		Resources currentRes = context.getResources();
		// Reuses the host's display metrics and configuration so plugin resources resolve with the
		// same density and locale as the host.
		pluginResources = new Resources(assetManager, currentRes.getDisplayMetrics(), currentRes.getConfiguration());
	}

	public void getAsset(String dexPath) {
		try {
			pluginAssetManager = AssetManager.class.newInstance();
			Method addAssetPath = pluginAssetManager.getClass().getMethod("addAssetPath", String.class);
			addAssetPath.invoke(pluginAssetManager, dexPath); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getRes(Context context, AssetManager assetManager, Resources res) {
		try {
			pluginResources = new Resources(assetManager, res.getDisplayMetrics(), res.getConfiguration());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadPackageInfo(String dexPath) {
		// A fresh params object is made on every call; if the archive cannot be parsed,
		// pluginPackageInfo is null and the params keep no package name or version.
		ghPluginParams = new GHPluginParams();
		pluginPackageInfo = context.getPackageManager().getPackageArchiveInfo(dexPath, PackageManager.GET_ACTIVITIES);
		if (pluginPackageInfo != null) {
			ghPluginParams.setPluginPackageName(pluginPackageInfo.packageName);
			ghPluginParams.setPluginVersionCode(pluginPackageInfo.versionCode + "");
		}
	}

	public GHResInfo getResInfo(Context context) {
		// Fetched from GHLib once and then cached for later calls.
		if (resInfo == null) {
			resInfo = GHLib.getInstance().getResInfo(context);
		}
		return resInfo;
	}
	
	public void setResInfo(Context context, GHResInfo resInfo) {
		// Updates the cache and persists the value through GHLib, so getResInfo returns it without
		// refetching.
		this.resInfo = resInfo;
		GHLib.getInstance().saveResInfo(context, resInfo);
	}
	
}
