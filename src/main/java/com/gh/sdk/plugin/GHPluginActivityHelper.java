/*
 * Every plugin screen runs inside the one host activity, GHSDKActivity. The overloads differ only
 * in which extra, if any, carries the parameters.
 */
package com.gh.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gh.sdk.activity.GHSDKActivity;

import java.util.HashMap;

/**
 * Opens a plugin screen: GHSDKActivity with the screen's class in "PROXY_CLASS_NAME" and its
 * parameters in "PARAMS" (a map) or "JSON" (a JSON string).
 */
public class GHPluginActivityHelper {

	public static final String PROXY_CLASS_NAME = "PROXY_CLASS_NAME";
	public static final String PARAMS = "PARAMS";
	public static final String JSON = "JSON";

	public static void startActivity(Context context, String className) {
		start(context, new Intent(context, GHSDKActivity.class).putExtra(PROXY_CLASS_NAME, className));
	}

	public static void startActivity(Context context, String className, HashMap<String, String> params) {
		// HashMap is Serializable, so putExtra stores the map as a Serializable extra.
		start(context, new Intent(context, GHSDKActivity.class).putExtra(PROXY_CLASS_NAME, className).putExtra(PARAMS, params));
	}

	public static void startActivity(Context context, String className, String json) {
		start(context, new Intent(context, GHSDKActivity.class).putExtra(PROXY_CLASS_NAME, className).putExtra(JSON, json));
	}

	private static void start(Context context, Intent intent) {
		// A non-Activity context, such as the application, has no task to start into, and Android
		// requires NEW_TASK for such a start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
