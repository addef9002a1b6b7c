/*
 * Static facade that game code calls to open platform screens and send analytics events. Most
 * launch methods follow one pattern: store the caller's listener and context on the shared
 * GHControler instance, then build a GHPluginCheck whose onSDKCheck callback starts a platform
 * activity by class name, passing the parameters as extras. Results do not come back from these
 * methods; they reach the caller through the stored listener. Startup is the exception: start
 * launches a screen for result, and the host activity must forward onActivityResult to
 * handlerStart. The handler* methods only replace a stored listener.
 */
package com.hy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.gh.sdk.activity.GhCheckVersionActivity;
import com.gh.sdk.dto.SDKConfig;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.invite.FacebookInviteFrisContent;
import com.gh.sdk.invite.GetFBFriendsMode;
import com.gh.sdk.listener.CheckServerControlByGameListener;
import com.gh.sdk.listener.CheckServerListener;
import com.gh.sdk.listener.FacebookAppInviteListener;
import com.gh.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.gh.sdk.listener.FacebookGetInvitableFriListener;
import com.gh.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gh.sdk.listener.FacebookInviteFriendsListener;
import com.gh.sdk.listener.FacebookShareListener;
import com.gh.sdk.listener.LoginListener;
import com.gh.sdk.listener.MemberListener;
import com.gh.sdk.listener.ObjectListener;
import com.gh.sdk.listener.PayListener;
import com.gh.sdk.listener.ServerListListener;
import com.gh.sdk.listener.StartListener;
import com.gh.sdk.plugin.GHPluginActivityHelper;
import com.gh.sdk.plugin.GHPluginCheck;
import com.gh.sdk.plugin.GHSDKCheckListener;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.ActManager;
import com.gh.sdk.util.GHCSUitl;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HYSDK {
	/**
	 * Request code for start's startActivityForResult; handlerStart ignores any result whose
	 * request code differs.
	 */
	public static final int REQUEST_CODE = 9401;
	/**
	 * Result code the version-check screen must return for handlerStart to act; any other result
	 * code, including Activity.RESULT_OK, is ignored.
	 */
	public static final int RESULT_CODE_START = -9501;
	/**
	 * Intent extra key holding the boolean start outcome that handlerStart reads.
	 */
	public static final String RESULT_DATA = "hyData";
	private static final String TAG = "GHSDK";
	
	public static final String FIREBASE_MESSAGE_ACTION = "com.hy.firebase.message.action";
	public static final String FIREBASE_MESSAGE_VALUE = "remoteMessage";
	public static final String FIREBASE_TOKEN_ACTION = "com.hy.firebase.token.action";
	public static final String FIREBASE_TOKEN_VALUE = "token";
	public static final String SESSION_ID_ACTION = "com.hy.session.action";
	/**
	 * Call this first from the host activity. The activity is registered with ActManager and
	 * stored as the current context before the version-check screen opens. Pair it with
	 * handlerStart in onActivityResult, because start never calls the StartListener itself.
	 */
	public static void start(Activity context, SDKConfig sdkConfig, StartListener start) {
		GHDebug.debugs(context, "ghStart", new Object[][] {
				{ "SDKConfig", sdkConfig }
		});
		// getSDKVersion may return null, in which case this line logs "HYSDKVersion:null".
		GHLog.log(TAG + " HYSDKVersion:" + getSDKVersion());
		ActManager.getAppManager().addActivity(context);
		GHControler.getInstance().setStartListener(start);
		GHControler.getInstance().setCurrentContext(context);
		Intent intent = new Intent(context, GhCheckVersionActivity.class);		
		intent.putExtra("SDKConfig", sdkConfig);
		// Uses request code 9401 so that handlerStart can pick this result out from the host's
		// other activity results.
		context.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * The listener and context are stored before the check is built, so they are already in place
	 * when onSDKCheck starts the login screen.
	 */
	public static void login(final Context context, LoginListener loginListener) {		
		GHControler.getInstance().setLoginListener(loginListener);
		GHControler.getInstance().setCurrentContext(context);
		// The login activity starts only inside onSDKCheck, not directly from this method.
		new GHPluginCheck(context, new GHSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhSdkLoginActivity");
			}
		}).show();
	}

	/**
	 * Server check whose outcome goes to a CheckServerListener; paramsMap is passed to the screen
	 * without changes.
	 */
	public static void checkServer(final Context context, final HashMap<String, String> paramsMap, CheckServerListener checkServerListener) {
		GHDebug.debugs(context, "ghCheckServer", new Object[][] {
				{ "paramsMap", paramsMap }
		});
		GHControler.getInstance().setCheckServerListener(checkServerListener);
		GHControler.getInstance().setCurrentContext(context);
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhCheckUserServerActivity", paramsMap);
			}
		}).show();
	}
	
	/**
	 * This overload is chosen by the listener type and opens the same server-check screen. Inside
	 * the callback it first writes "isControlByGame"="true" into the caller's own paramsMap, so
	 * the caller's map keeps that entry afterwards. A bare null listener is ambiguous between the
	 * two overloads and will not compile without a cast.
	 */
	public static void checkServer(final Context context, final HashMap<String, String> paramsMap, CheckServerControlByGameListener checkServerListener) {
		GHDebug.debugs(context, "ghCheckServer", new Object[][] {
				{ "paramsMap", paramsMap }
		});
		GHControler.getInstance().setCheckServerControByGameListener(checkServerListener);
		GHControler.getInstance().setCurrentContext(context);
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				paramsMap.put("isControlByGame", "true");
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhCheckUserServerActivity", paramsMap);
			}
		}).show();
	}

	public static void serverList(final Context context, final HashMap<String, String> paramsMap, ServerListListener serverListListener) {
		GHDebug.debugs(context, "ghServerList", new Object[][] {
				{ "paramsMap", paramsMap }
		});
		// Uses its own listener slot, separate from the two checkServer slots.
		GHControler.getInstance().setServerListListener(serverListListener);
		GHControler.getInstance().setCurrentContext(context);
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhServerActivity", paramsMap);
			}
		}).show();
	}

	/**
	 * Returns a new GHCSUitl on each call rather than a cached one, after updating the current
	 * context; no plugin check runs here.
	 */
	public static GHCSUitl cs(Context context) {
		GHControler.getInstance().setCurrentContext(context);
		return new GHCSUitl(context);
	}
	
	
	/**
	 * Follows the shared pattern; the member-center screen starts with no extras.
	 */
	public static void memberCenter(final Context context, MemberListener memberListener) {
		GHControler.getInstance().setMemberListener(memberListener);
		GHControler.getInstance().setCurrentContext(context);
		
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhMemberCenterActivity");
			}
		}).show();
		
	}

	/**
	 * No listener is registered here; only the context is updated before the purchase-check screen
	 * starts.
	 */
	public static void checkPurchase(final Context context) {
		GHDebug.debugs(context, "checkPurchase");
		GHControler.getInstance().setCurrentContext(context);
		
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhCheckPurchaseActivity");
			}
		}).show();
	}

	/**
	 * pay and singlePay share the one PayListener slot, so starting either replaces the other's
	 * listener; they differ only in the target activity.
	 */
	public static void pay(final Context context,final HashMap<String, String> paramsMap, PayListener payListener) {
		GHDebug.debugs(context, "ghPay", new Object[][] {
				{ "paramsMap", paramsMap }
		});
		
		GHControler.getInstance().setPayListener(payListener);
		GHControler.getInstance().setCurrentContext(context);
		
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhPayActivity", paramsMap);
			}
		}).show();
	}

	public static void singlePay(final Context context, final HashMap<String, String> paramsMap, PayListener payListener) {
		GHDebug.debugs(context, "ghSinglePay", new Object[][] {
				{ "paramsMap", paramsMap }
		});
		GHControler.getInstance().setPayListener(payListener);
		GHControler.getInstance().setCurrentContext(context);
		
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhSingleGooglePlayActivity", paramsMap);
			}
		}).show();
	}
	
	/**
	 * The content object is converted with GHUtil.toExtraJson before it is passed to the screen,
	 * rather than passed as is.
	 */
	public static void facebookShare(final Context context, final ShareFacebookContent content, FacebookShareListener facebookShareListener) {
		GHDebug.debugs(context, "ghFacebookShare", new Object[][] {
				{ "GHShareFacebookContent", content }
		});

		GHControler.getInstance().setFacebookShareListener(facebookShareListener);
		GHControler.getInstance().setCurrentContext(context);
		
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhFacebookShareActivity", GHUtil.toExtraJson(content));
			}
		}).show();
	}
	
	/**
	 * 已弃用
	 */
	@Deprecated
	public static void facebookInvitableFriendList(final Context context, FacebookGetInvitableFriListener facebookGetInvitableFriListener) {
		// Shares its listener slot and target screen with facebookGetFriList, but writes no debug
		// log and passes no mode extra.
		GHControler.getInstance().setFacebookGetInvitableFriListener(facebookGetInvitableFriListener);
		GHControler.getInstance().setCurrentContext(context);
		
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhFacebookGetInvitableFriActivity");
			}
		}).show();
	}
	
	/**
	 * The mode enum goes through toExtraJsonWithEnumToString, unlike the content objects of the
	 * other Facebook methods, which use toExtraJson.
	 */
	public static void facebookGetFriList(final Context context, final GetFBFriendsMode friendsMode, FacebookGetInvitableFriListener facebookGetInvitableFriListener) {
		GHDebug.debugs(context, "vendorFBGetFriList", new Object[][] {
				{ "GetFBFriendsMode", friendsMode }
		});
		
		GHControler.getInstance().setFacebookGetInvitableFriListener(facebookGetInvitableFriListener);
		GHControler.getInstance().setCurrentContext(context);
		
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhFacebookGetInvitableFriActivity", GHUtil.toExtraJsonWithEnumToString(friendsMode));	
			}
		}).show();
		
	}	
	
	public static void facebookInviteWithFriends(final Context context, final FacebookInviteFrisContent content, FacebookInviteFriendsListener facebookInviteFriendsListener) {
		GHDebug.debugs(context, "facebookInviteWithFriends", new Object[][] {
				{ "FacebookInviteFrisContent", content }
		});
		
		// Has its own listener slot, so it does not disturb a pending friend-list request.
		GHControler.getInstance().setFacebookInviteFriendsListener(facebookInviteFriendsListener);
		GHControler.getInstance().setCurrentContext(context);
		
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhFacebookInviteFriendsActivity", GHUtil.toExtraJson(content));
			}
		}).show();
	}

	public static void faceBookAppInvite(final Context context,final FacebookAppInviteContent content, FacebookAppInviteListener facebookAppInviteListener) {
		GHDebug.debugs(context, "vendorFBAppInvite", new Object[][] {
				{ "FacebookAppInviteContent", content }
		});
		
		// Content is converted with toExtraJson, the same way as in facebookShare.
		GHControler.getInstance().setFacebookAppInviteListener(facebookAppInviteListener);
		GHControler.getInstance().setCurrentContext(context);
		
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhFacebookAppInviteActivity", GHUtil.toExtraJson(content));
			}
		}).show();
		
		
	}

	/**
	 * Runs without a plugin check or a screen and does not update the current context. The
	 * Facebook SDK is initialized only if it is not already, and then the deferred app-link lookup
	 * runs asynchronously.
	 */
	public static void facebookGetPromotionDetailsCode(Context context, FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
		GHControler.getInstance().setFacebookGetPromotionDetailsCodeListener(facebookGetPromotionDetailsCodeListener);
		if(!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(context);
		}
		
		// The callback reads the listener from GHControler when it fires, not from the argument
		// passed here. A later handlerFacebookGetPromotionDetailsCodeListener call made before the
		// fetch completes therefore decides who receives the code.
		AppLinkData.fetchDeferredAppLinkData(context,
	            new AppLinkData.CompletionHandler() {
	                @Override
	                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
	                    // If there is no deferred link data, or it carries no promotion code, the
	                    // listener is never called, so callers must not wait for a result in that
	                    // case.
	                    if (appLinkData != null) {
	                        String promotionCode = appLinkData.getPromotionCode();
	                        if(promotionCode != null) {
	                        	Log.i(TAG, "onDeferredAppLinkDataFetched: " + promotionCode);
	                        	GHControler.getInstance().getFacebookGetPromotionDetailsCodeListener().onResult(promotionCode);
	                        }
	                    }
	                }
	            }
	    );
	}
	

	public static void faceBookGetAppRequests(final Context context, FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
		// Registers the listener that the app-requests screen reports to, then launches the screen
		// with no extras.
		GHControler.getInstance().setFacebookGetAppRequestsFromBeanListener(facebookGetAppRequestsFromBeanListener);
		GHControler.getInstance().setCurrentContext(context);
		
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhFacebookGetAppRequestsActivity");
			}
		}).show();
	}

	/**
	 * Generic launcher: className is any activity class name the caller supplies. It starts with
	 * paramsMap as extras and reports through the ObjectListener.
	 */
	public static void object(final Context context, final String className, final HashMap<String, String> paramsMap, ObjectListener objectListener) {
		GHDebug.debugs(context, "ghObject", new Object[] { "className", className }, new Object[] { "paramsMap", paramsMap });
		GHControler.getInstance().setObjectListener(objectListener);
		GHControler.getInstance().setCurrentContext(context);
		new GHPluginCheck(context, new GHSDKCheckListener() {					
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, className, paramsMap);
			}
		}).show();
	}

	/**
	 * Logout runs inside the check callback through GHControler rather than by opening a screen,
	 * and no listener is registered.
	 */
	public static void logout(final Context context){
		GHControler.getInstance().setCurrentContext(context);
		new GHPluginCheck(context, new GHSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GHControler.getInstance().Logout(context);
			}
		}).show();
	}
	
	/**
	 * Saves role info with the level fixed at "1" and type code 7. saveRoleName differs only by
	 * taking the caller's level and using code 8.
	 */
	public static void newRoleName(Activity context, String roleId, String roleName) {
		GHControler.getInstance().ghSaveRoleInfo(context, roleId, roleName, "1", 7);
	}
	
	
	public static void saveRoleName(Activity context, String roleId, String roleName, String roleLevel) {
		GHControler.getInstance().ghSaveRoleInfo(context, roleId, roleName, roleLevel, 8);
		
	}
	
	/**
	 * Sends one event two ways. A map with the keys "activity", "event" and "mapEvent" goes to
	 * handlerAD with code 6, while afEvent receives only the event type and a null value, so
	 * mapEvent reaches only the handlerAD path.
	 */
	public static void event(Activity context,String eventType, Map<String, Object> mapEvent) {
		GHDebug.debugs(context, "event", new Object[] { "eventType", eventType }, new Object[] { "mapEvent", mapEvent });
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("activity", context);
		map.put("event", eventType);
		map.put("mapEvent", mapEvent);
		
		GHControler.getInstance().handlerAD(context, 6, map);
		ADUtil.getADUtil(context).afEvent(context, eventType, null);
	}
	
	
	/**
	 * Uses a fixed event name and sends the level, role id and role name as values.
	 */
	public static void appsFlyerTutorialCompletionEvent(Activity context,final String roleId, final String level, final String roleName) {
		Map<String, Object> afMap = new HashMap<String,Object>();
		afMap.put("af_level", level);
		afMap.put("af_roleid", roleId);
		afMap.put("af_roleName", roleName);
		appsFlyerEvent(context, "af_tutorial_completion",afMap);
	}
	
	public static void appsFlyerLevelAchievedEvent(Activity context,final String roleId, final String level) {
		Map<String, Object> afMap = new HashMap<String,Object>();
		afMap.put("af_level", level);
		afMap.put("af_roleid", roleId);
		// The level is part of the event name, so level "12" yields "af_level_achieved_12", and
		// each level becomes a separate event name.
		appsFlyerEvent(context, "af_level_achieved_" +level,afMap);
	}
	
	
	/**
	 * The two println calls bracket the afEvent call on standard output, alongside the GHDebug
	 * entry.
	 */
	public static void appsFlyerEvent(Activity context, String eventName, Map<String,Object> eventValue) {
		GHDebug.debugs(context, "event", new Object[] { "eventName", eventName }, new Object[] { "eventValue", eventValue });
		System.out.println("----eventName---:"+eventName+" -----eventValue----:"+eventValue);
		ADUtil.getADUtil(context).afEvent(context, eventName, eventValue);
		System.out.println("----appsFlyerEvent--end-----");
	}
	
	/**
	 * Reads the version by reflection: it loads the class, creates an instance with the no-arg
	 * constructor, and returns the value of the last declared field cast to String.
	 */
	public static String getSDKVersion() {
		String version = null;
		try {
			Class<?> cla = Class.forName("com.gh.sdk.util.SDKVersionUtil");
			Object obj = cla.newInstance();
			Field fields[] = cla.getDeclaredFields();
			version = (String) fields[fields.length -1].get(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * Call this from the host's onActivityResult with the StartListener. It acts only when the
	 * codes are 9401 and -9501, and data must be non-null in that case. A missing "hyData" extra
	 * defaults to false and reports onExit.
	 */
	public static void handlerStart(int requestCode, int resultCode, Intent data, StartListener startListener) {
		if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE_START) {
			boolean result = data.getBooleanExtra(RESULT_DATA, false);
			if(result) {
				startListener.onSuccess();
			} else {
				startListener.onExit();
			}
		}
	}
	
	/**
	 * Each handler* method only replaces the listener stored on GHControler, displacing the one
	 * the matching launch method registered. It neither updates the context nor opens a screen.
	 */
	public static void handlerLoginListener(LoginListener loginListener) {
		GHControler.getInstance().setLoginListener(loginListener);
	}
	
	public static void handlerServerListListener(ServerListListener serverListListener) {
		GHControler.getInstance().setServerListListener(serverListListener);
	}
	
	public static void handlerCheckServerListener(CheckServerListener checkServerListener) {
		GHControler.getInstance().setCheckServerListener(checkServerListener);
	}

	public static void handlerCheckServerControlByGameListener(CheckServerControlByGameListener checkServerControlByGameListener) {
		GHControler.getInstance().setCheckServerControByGameListener(checkServerControlByGameListener);
	}
	
	public static void handlerFacebookShareListener(FacebookShareListener facebookShareListener) {
		GHControler.getInstance().setFacebookShareListener(facebookShareListener);
	}
	
	public static void handlerPayListener(PayListener payListener) {
		GHControler.getInstance().setPayListener(payListener);
	}
	
	public static void handlerMemberListener(MemberListener memberListener) {
		GHControler.getInstance().setMemberListener(memberListener);
	}
	
	public static void handlerFacebookGetInvitableFriListener(FacebookGetInvitableFriListener facebookGetInvitableFriListener) {
		GHControler.getInstance().setFacebookGetInvitableFriListener(facebookGetInvitableFriListener);
	}
	
	public static void handlerFacebookInviteFriendsListener(FacebookInviteFriendsListener facebookInviteFriendsListener) {
		GHControler.getInstance().setFacebookInviteFriendsListener(facebookInviteFriendsListener);
	}
	
	/**
	 * Calling this before a pending facebookGetPromotionDetailsCode fetch completes redirects that
	 * result, because the fetch callback reads this slot.
	 */
	public static void handlerFacebookGetPromotionDetailsCodeListener(FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
		GHControler.getInstance().setFacebookGetPromotionDetailsCodeListener(facebookGetPromotionDetailsCodeListener);
	}
	
	public static void handlerFacebookGetAppRequestsFromBeanListener(FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
		GHControler.getInstance().setFacebookGetAppRequestsFromBeanListener(facebookGetAppRequestsFromBeanListener);
	}
	
	public static void handlerFacebookAppInviteListener(FacebookAppInviteListener facebookAppInviteListener) {
		GHControler.getInstance().setFacebookAppInviteListener(facebookAppInviteListener);
	}
	
	public static void handlerObjectListener(ObjectListener objectListener) {
		GHControler.getInstance().setObjectListener(objectListener);
	}
}
