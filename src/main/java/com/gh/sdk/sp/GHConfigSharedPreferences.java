/*
 * Stores SDK configuration flags and strings in a private SharedPreferences file named
 * gh_config_sp. The constructor opens the file and keeps one editor, which every setter reuses.
 * Each setter puts a single key and calls commit(), so the value is written before the setter
 * returns. Each getter reads directly from the preferences and returns a default chosen for that
 * key when the key has never been written.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GHConfigSharedPreferences {
	
	/**
	 * All instances that open this name with MODE_PRIVATE share one store, so a value set through
	 * one instance is visible to the others.
	 */
	private String FILE_NAME = "gh_config_sp";
	
	/**
	 * 是否是直接登录模型
	 */
	public static final String IS_LOGIN_FREE = "is_login_free";
	
	/**
	 * 是否显示第三方基金会登录
	 */
	public static final String IS_SHOW_FB = "is_show_fb";
	
	/**
	 * 后台管理版本号
	 */
	public static final String SDK_VERSION = "sdk_version";
	
	
	/**
	 * The constant values are the key names actually saved in the file; changing one leaves data
	 * stored under the old name unreachable through this class.
	 */
	public static final String LANGUAGE = "language";
	
	/**
	 * 试玩模式提示信息
	 */
	public static final String IS_TRIAL_SHOW_WRNNING = "wrnning";
	
	public static final String PARAMS = "params";
	
	public static final String NOTICE_URL = "noticeUrl";
	
	public static final String SERVER_CONTROL_BY_GH = "controlBygGH";
	
	public static final String GPPAP_ENABLE = "gpPayEnable";
	
	public static final String AD_KEY = "adkey";
	
	public static final String LOGIN_STATUS = "loginStatus";
	
	
	/**
	 * One editor serves every setter. Each setter commits right after its put, so no edit is left
	 * pending from one call to the next.
	 */
	private SharedPreferences.Editor editor;
	
	private SharedPreferences mSharedPreferences;
	
	
	public GHConfigSharedPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}
	
	
	public boolean isLoginFree() {
		// Returns false until setLoginFree has stored a value.
		return mSharedPreferences.getBoolean(IS_LOGIN_FREE, false);
	}
	
	
	public void setLoginFree(boolean loginFree) {
		editor.putBoolean(IS_LOGIN_FREE, loginFree);
		// commit() writes synchronously on the calling thread; every other setter follows the same
		// put-then-commit pattern.
		editor.commit();
	}
	
	
	public int getIsShowFb() {
		return mSharedPreferences.getInt(IS_SHOW_FB, 0);
	}
	
	
	public void setIsShowFb(int isShowFb) {
		editor.putInt(IS_SHOW_FB, isShowFb);
		editor.commit();
	}
	
	
	public int getSdkVersion() {
		// Returns -1 when no version has been stored yet.
		return mSharedPreferences.getInt(SDK_VERSION, -1);
	}


	public void setSdkVersion(int sdkVersion) {
		editor.putInt(SDK_VERSION, sdkVersion);
		editor.commit();
	}


	public String getLanguage() {
		// Returns null both before any setLanguage call and after removeLanguage.
		return mSharedPreferences.getString(LANGUAGE, null);
	}


	public void setLanguage(String language) {
		editor.putString(LANGUAGE, language);
		editor.commit();
	}
	
	
	public void removeLanguage() {
		// Deletes the key rather than storing a value, so getLanguage falls back to its null
		// default.
		editor.remove(LANGUAGE);
		editor.commit();
	}
	
	
	public boolean getIsShowTrialWarnning() {
		return mSharedPreferences.getBoolean(IS_TRIAL_SHOW_WRNNING, false);
	}
	
	
	public void setIsShowTrialWarnning(boolean isShowTrialWarnning) {
		editor.putBoolean(IS_TRIAL_SHOW_WRNNING, isShowTrialWarnning);
		editor.commit();
	}
	
	
	public String getPluginParams() {
		return mSharedPreferences.getString(PARAMS, null);
	}
	
	
	public void setPluginParams(String params) {
		editor.putString(PARAMS, params);
		editor.commit();
	}
	
	
	public String getNoticeUrl() {
		// Unlike the other string getters, this one defaults to an empty string instead of null.
		return mSharedPreferences.getString(NOTICE_URL, "");
	}
	
	
	public void setNoticeUrl(String noticeUrl) {
		editor.putString(NOTICE_URL, noticeUrl);
		editor.commit();
	}
	
	
	public boolean getServerControlByGH() {
		// Defaults to true, so the flag counts as on until false is explicitly stored.
		return mSharedPreferences.getBoolean(SERVER_CONTROL_BY_GH, true);
	}
	
	
	public void setServerControlByGH(boolean controlByGH) {
		editor.putBoolean(SERVER_CONTROL_BY_GH, controlByGH);
		editor.commit();
	}
	
	
	public boolean getGPPayEnable() {
		// Also defaults to true when unset.
		return mSharedPreferences.getBoolean(GPPAP_ENABLE, true);
	}
	
	
	public void setGPPayEnable(boolean gpPayEnable) {
		editor.putBoolean(GPPAP_ENABLE, gpPayEnable);
		editor.commit();
	}
	
	
	public String getAdKey() {
		return mSharedPreferences.getString(AD_KEY, null);
	}
	
	
	public void setAdKey(String adKey) {
		editor.putString(AD_KEY, adKey);
		editor.commit();
	}
	
	
	public boolean getLoginStatus() {
		return mSharedPreferences.getBoolean(LOGIN_STATUS, false);
	}


	public void setLoginStatus(boolean loginStatus) {
		editor.putBoolean(LOGIN_STATUS, loginStatus);
		editor.commit();
	}
	
}
