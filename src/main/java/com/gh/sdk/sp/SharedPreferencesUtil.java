/*
 * Reads and writes two boolean keys in the private preferences file gh_sdk_sp. Each setter writes
 * with commit, so the value is on disk before the setter returns.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switches kept across starts: whether Firebase is on, and whether this is the first start.
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "gh_sdk_sp";
	private static final String HAS_FIREBASE = "hasFirebase";
	private static final String OPEN_FIRST = "openFirst";

	private SharedPreferences mSharedPreferences;

	public SharedPreferencesUtil(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public boolean isHasFirebase() {
		// Defaults to false, so Firebase counts as off until setHasFirebase(true) has been stored.
		return mSharedPreferences.getBoolean(HAS_FIREBASE, false);
	}

	public void setHasFirebase(boolean hasFirebase) {
		mSharedPreferences.edit().putBoolean(HAS_FIREBASE, hasFirebase).commit();
	}

	public boolean isOpenFirst() {
		// Defaults to true, so a fresh install with no key written yet counts as a first start.
		return mSharedPreferences.getBoolean(OPEN_FIRST, true);
	}

	public void setOpenFirst(boolean openFirst) {
		mSharedPreferences.edit().putBoolean(OPEN_FIRST, openFirst).commit();
	}
}
