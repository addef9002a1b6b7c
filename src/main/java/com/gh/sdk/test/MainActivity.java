/*
 * Links the game's Unity layer to HYSDK: onCreate initializes the SDK, and public methods start
 * login, role upload, purchase, logout, the member center, Facebook sharing and local
 * notifications. Most of these methods only store their arguments in fields and post an empty
 * message to a dedicated Handler, whose handleMessage makes the SDK call. SDK listener results go
 * back to Unity through UnitySendMsg. Local notifications are broadcasts to NoticeReceiver
 * scheduled with AlarmManager, keyed by a numeric type so the same type can be cancelled later.
 */
package com.gh.sdk.test;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.gh.sdk.dto.SDKConfig;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.listener.CheckServerListener;
import com.gh.sdk.listener.FacebookShareListener;
import com.gh.sdk.listener.LoginListener;
import com.gh.sdk.listener.MemberListener;
import com.gh.sdk.listener.PayListener;
import com.gh.sdk.listener.StartListener;
import com.gh.sdk.share.ShareFacebookContent;
import com.hy.sdk.HYSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Calendar;
import java.util.HashMap;

public class MainActivity extends UnityPlayerActivity{
    
	CheckServerListener listen;
	private Server mServer;
	private User mUser;
	/**
	 * Set by Login and read later by doLogin for the server code and by doCreateRole, so role
	 * uploads carry the server from the most recent Login.
	 */
	private int mServerId;
	private String mOrderId;
	private String mProductId;
	private String mProductName;
	private String mRoleId;
	private String mRoleName;
	private String mRoleLevel;
	private int mAmount;
	private String mExtr;
	private String mServerName;
	private String mVipLevel;
	private Context mContext;
	private AlarmManager mManager;
	
	/**
	 * Every Handler is built while the activity is being constructed, so the no-argument
	 * constructor binds it to that thread's looper. Its handleMessage therefore runs the SDK call
	 * on the main thread, whichever thread posted the message.
	 */
	Handler LoginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			doLogin();
		}

	};
	Handler CreateRoleHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			doCreateRole();
		}

	};
	
	Handler checkPurchaseHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.e("##doCheckPurchase", "");
			doCheckPurchase();
		}

	};
	Handler PurchaseGoodsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.e("##doPay", "");
			doPay();
		}

	};
	
	Handler LoginOutHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			doLogout();
		}

	};
	
	Handler MemberCenterHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			OpenMemberCenter();
		}

	};
	
	Handler FaceBookShareHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			OpenFaceBookShare();
		}

	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("###onCreate", "");
		mContext = this;
		// Kept for pushNotice and cancelNotice, which schedule and cancel alarms through it.
		mManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		start();
	}
	
	
	/*
	 * 初始化SDK
	 */
	public void start() {
		SDKConfig sdkConfig = new SDKConfig("GAME_CODE","DiabloSlayer");//后台填写的GAMECODE
		sdkConfig.setOrientation(Configuration.ORIENTATION_PORTRAIT);//纵向
		HYSDK.start(this, sdkConfig,new StartListener(){
			@Override
			public void onSuccess() {
				System.out.println("-----gameStart----");
			}
			/**
			 * 游戏退出
			 */
			@Override
			public void onExit() {
				// When the SDK reports that the game is exiting, the activity closes itself.
				finish();
			}
		});
	}
	
	
	/*
	 * 登录
	 */
	public void Login(int serverId) {
		// Stored here because doLogin runs later on the handler thread and reads the field, not
		// this argument.
		mServerId = serverId;
		Log.e("##Login1 mServerId", String.valueOf(mServerId));
		LoginHandler.sendEmptyMessage(0);
		
	}
	
	
	protected void doLogin() {
		HYSDK.login(this, new LoginListener() {
			public void onLogin(User user, Server server) {
				// A null server counts as a failed login, and Unity receives LoginFailed with an
				// empty message.
				if(server != null){
					mUser = user;
					mServer = server;
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("userId", mUser.getUserId());
					// The server code is the game's server id plus 2000; for example, serverId 5
					// is sent as "2005".
					map.put("serverCode", String.valueOf(mServerId+2000));
					
					Log.e("##GHValues.USER_ID", "userId");
					Log.e("##GHValues.SERVER_CODE", String.valueOf(mServerId+2000));
					HYSDK.checkServer(MainActivity.this, map, new CheckServerListener() {
						
						@Override
						public void onCheckServer(Server server) {
							// Login succeeds toward Unity only after checkServer calls back. The
							// message is built from the login callback's user as
							// userId|sessionId|token, for example "u1|s1|t1".
							UnitySendMsg("LoginEvent",
									user.getUserId() + "|" + user.getSessionId() +
									"|" + user.getToken());
						}
					});
				}else{
					UnitySendMsg("LoginFailed","");
				}
			}

		});
	}
	
	/*
	 * 创建角色事件
	 */
	public void UploadRoleInfo(String roleId, String roleName) {
		mRoleId = roleId; 
		mRoleName = roleName;
		CreateRoleHandler.sendEmptyMessage(0);
		Log.e("##roleId", roleId);
		Log.e("##roleName", roleName);
	}
	
	protected void doCreateRole() {
		Log.e("##mRoleId", mRoleId);
		Log.e("##mRoleName", mRoleName);
		// Both calls use the role id and name stored by UploadRoleInfo. saveRoleName also receives
		// the server id from the last Login, converted to a string.
		HYSDK.newRoleName(this, mRoleId, mRoleName);//角色名称
		HYSDK.saveRoleName(this, mRoleId, mRoleName, String.valueOf(mServerId));//区服ID
		 
	}
	
	
	/*
	 * 道具购费首先检查支付渠道  然后购买商品
	 */
	public void PurchaseGoods(String vipLevel, String orderId, String serverName,
			String serverId, String productId, String roleId, String extr) {
		mOrderId = orderId;
		mProductId = productId; 
		mRoleId = roleId;
		mServerName =serverName;
		mVipLevel = vipLevel;
		mExtr = extr;
		Log.e("##mProductId", mProductId);
		Log.e("##mRoleId", mRoleId);
		Log.e("##mServerName", mServerName);
		Log.e("##mVipLevel", mVipLevel);
		// Both messages go to the same main-thread queue with no delay, so they are handled in the
		// order posted: checkPurchase always runs before singlePay.
		checkPurchaseHandler.sendEmptyMessage(0);
		PurchaseGoodsHandler.sendEmptyMessage(0);
	}
	
	protected void doCheckPurchase() {
		HYSDK.checkPurchase(this);
	}
	
	protected void doPay() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		// Only the product id stored by PurchaseGoods is passed to the payment call.
		map.put("proItemid", mProductId);//后台填写的购买ID
		Log.e("##GHValues.PRO_ITEM_ID", "proItemid");
		HYSDK.singlePay(this, map, new PayListener(){
			@Override
			public void onPayResult(boolean isSuccess, int point) {
				// Unity receives PurchaseSuccess or PurchaseFailed with an empty message; the
				// point value from the callback is not forwarded.
				if(isSuccess){
					Log.e("##onPayResultSuccess", "");
					UnitySendMsg("PurchaseSuccess",""); 
				}else{
					Log.e("##onPayResultFailed", "");
					UnitySendMsg("PurchaseFailed","");
				}

			}
		});
	}
	
	
	
	/*
	 * 菜单内登出
	 */
	public void Logout() {
		LoginOutHandler.sendEmptyMessage(0);
	}
	
	
	protected void doLogout() {
		HYSDK.logout(this);
		// LogoutEvent is sent right after logout is requested, without waiting for any result from
		// the SDK.
		UnitySendMsg("LogoutEvent","");
	}
	
	
	/*
	 * 个人中心
	 */
	public void MemberCenter() {
		Log.e("##MemberCenter", "");
		MemberCenterHandler.sendEmptyMessage(0);
	}
	
	
	protected void OpenMemberCenter() {
		HYSDK.memberCenter(this,new MemberListener(){
			@Override
			public void onLogout() {
				// A logout started from the member center goes through the same handler, so Unity
				// also receives LogoutEvent in this case.
				LoginOutHandler.sendEmptyMessage(0);//登出
			}
		});
	}
	
	/*
	 * FaceBook分享
	 */
	public void FaceBookCenter() {
		Log.e("##FaceBookCenter", "");
		FaceBookShareHandler.sendEmptyMessage(0);
	}
	
	
	
	protected void OpenFaceBookShare() {
		
		ShareFacebookContent content = new ShareFacebookContent();
		content.setTitle("title");
		content.setDescription("des");
		content.setImageURL("http://images.example/fb/mobileqy/00-MW-A-001.jpg");
		content.setLinkUrl("https://adv.example/adv.jsp?gamecode=GAME_CODE&partnerName=share&advcode=GAME_CODE_uu1z_219");
		
		HYSDK.facebookShare(this, content ,new FacebookShareListener(){
			@Override
			public void onFacebookShare(int code) {
				// Only code 1 counts as success and is forwarded to Unity as "1". Any other code
				// only shows a toast, and Unity receives nothing.
				if(code == 1){
					//分享完成
					Log.e("##FaceBookShared Success!", "");
					UnitySendMsg("FaceBookShared",String.valueOf(code)); 
					
				}else{
					//分享失败
					Log.e("##FaceBookShared Failed!", "");
					Toast.makeText(MainActivity.this, "分享失败", Toast.LENGTH_LONG).show();
				}
			}
        });
		
		
	}
	
	private void UnitySendMsg(String funcName, String msg) {
		// Uses Unity's UnitySendMessage to call the method named funcName on the GameObject
		// "LowerAPI", passing msg as its string argument.
		UnityPlayer.UnitySendMessage("LowerAPI", funcName, msg);
	}
	
	/*设置本地通知
	 * type: 通知类型
	 * sec:定时秒
	 * msg:需要推送的文字*/
	public void PushNotice(int type,int sec,String msg){
		// Delegates to the private pushNotice, which does the scheduling.
		this.pushNotice(type, sec, msg);
		
		
	}
	
	/*取消本地通知
	 * type: 通知类型*/
	public void CancelNotice(int type){
		this.cancelNotice(type);
		
		
	}
	
	/**
	 * Cancels only the types listed here, and any other type stays scheduled. Of these, 31 is the
	 * only type whose tens digit is 3, so it is the only repeating one; the rest are one-shot.
	 */
	public void CancelAllNotice(){
		this.cancelNotice(11);
		this.cancelNotice(12);
		this.cancelNotice(13);
		this.cancelNotice(14);
		this.cancelNotice(15);
		this.cancelNotice(16);
		this.cancelNotice(21);
		this.cancelNotice(31);
	}
	
	private void pushNotice(int type, int sec, String msg) {
		System.out.println("Ready 1: type=" + type + ", sec=" + sec + ", msg=" + msg);
		
		boolean isLoop = false;
		Bundle bundle = new Bundle();
        bundle.putString("msg",msg);   //把通知文字传给接收器

		Intent intent = new Intent(mContext, NoticeReceiver.class);
		intent.setAction("com.gh.sdk.test.NoticeReceiver");
		intent.putExtras(bundle);
		// The request code is the type, so each type gets its own PendingIntent. Pushing the same
		// type again replaces that type's extras because of FLAG_UPDATE_CURRENT.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// 类型十位为3时为循环通知
		int typeTens = type / 10;
		// Integer division selects the mode: 31/10 = 3 repeats, while 21/10 = 2 and 11/10 = 1 fire
		// once. Every type from 30 to 39 repeats.
		switch (typeTens) {
		case 3:
			isLoop = true;
			break;			
		default:
			isLoop = false;
			break;
		}
		
		if (isLoop) {
			long triggerAtTime = SystemClock.elapsedRealtime();
			// Fires once immediately, then every sec*1000 milliseconds; for example, sec 3600
			// gives 3,600,000 ms. The product is computed as an int, so sec must stay at or below
			// 2,147,483.
			mManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
					triggerAtTime, sec * 1000, pi);
		} else {
			System.out.println("Ready 2");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.SECOND, sec);
			// Uses wall-clock time without waking the device; for example, sec 60 sets the alarm
			// for one minute from now.
			mManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);
		}
	}
	
	private void cancelNotice(int type) {
		Intent intent = new Intent(mContext, NoticeReceiver.class);
		intent.setAction("com.gh.sdk.test.NoticeReceiver");
		// Intent matching ignores extras, so the same action, component and request code rebuild
		// the PendingIntent that pushNotice registered for this type, and that alarm is cancelled.
		PendingIntent pendingIntent =  PendingIntent.getBroadcast(mContext, type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mManager.cancel(pendingIntent);
	}
	
	private String int2ip(long ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}
}
