/*
 * Receives Firebase Cloud Messaging pushes and routes them one of two ways. A data payload is
 * checked first, and the notification payload only when data is empty. If the tag matches
 * PUSH_TAG, the title and body are shown as a local notification whose tap opens the app's
 * launcher activity. Any other message is forwarded whole to the rest of the app as a broadcast
 * for HYSDK.FIREBASE_MESSAGE_ACTION.
 */
package com.gh.sdk.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.gh.sdk.util.GHUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.hy.sdk.HYSDK;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class HYFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Compared case-insensitively, so "Backend" or "BACKEND" also selects the local-notification
	 * path.
	 */
	public static final String PUSH_TAG = "backend";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		System.out.println("-----onMessageReceived-----");

		/**
		 * 使用data
		 */
		if(remoteMessage.getData().size() > 0) {
			System.out.println("-----getData-----");
			// The data map is wrapped in a JSONObject; if title or body is missing, getString
			// throws JSONException, which is caught below, and nothing is shown or broadcast.
			JSONObject data = new JSONObject(remoteMessage.getData());
			try {
				if (data.has("tag") && data.getString("tag").equalsIgnoreCase(PUSH_TAG)) {
					String title = data.getString("title");
					String body = data.getString("body");
					sendNotification(title, body);
				} else {
					sendGameMessage(remoteMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * 使用notification
		 */
		else if (remoteMessage.getNotification() != null) {
			System.out.println("-----getNotification-----");
			// A null tag goes to the broadcast path instead of the notification.
			if (remoteMessage.getNotification().getTag() != null && remoteMessage.getNotification().getTag().equalsIgnoreCase(PUSH_TAG)) {
				sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
			} else {
				sendGameMessage(remoteMessage);
			}
		}
	}

	public void sendGameMessage(RemoteMessage remoteMessage) {
		Intent intent = new Intent();
		// RemoteMessage is Parcelable, which lets it travel as an intent extra to receivers
		// registered for this action.
		intent.setAction(HYSDK.FIREBASE_MESSAGE_ACTION);
		intent.putExtra(HYSDK.FIREBASE_MESSAGE_VALUE, remoteMessage);
		sendBroadcast(intent);
	}

	public void sendNotification(String title, String messageBody) {

        PendingIntent mPendingIntent = null;

        //  创建获取启动Activity的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(getPackageName());
        // Lists only this package's launcher activities; if none exists, next() throws
        // NoSuchElementException and no notification is posted.
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);
        ResolveInfo ri = apps.iterator().next();
        if (ri != null ) {
            String className = ri.activityInfo.name;
            Intent intent = new Intent();
            intent.setClassName(getApplicationContext(), className);
            // SINGLE_TOP reuses an existing instance at the top of the task; NEW_TASK is needed
            // because a service is not an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
		
		// Returns 0 when no drawable named push_small_icon exists in this package.
		int pushSmallIcon = getResources().getIdentifier("push_small_icon", "drawable", getPackageName());
		int pushLargeIcon = 0;
		try {
			// The large icon is the app's own icon resource id; it stays 0 if the package lookup
			// fails.
			pushLargeIcon = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).icon;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A null or empty title falls back to the application's label.
		if (title == null || title.equals("")) title = getApplicationInfo().loadLabel(getApplicationContext().getPackageManager()).toString();

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
				.setContentTitle(title)
				.setSmallIcon(pushSmallIcon)
				.setLargeIcon(GHUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), pushLargeIcon)))
				.setContentText(messageBody)
				.setAutoCancel(true)
				.setSound(defaultSoundUri);
		
		if (mPendingIntent != null) notificationBuilder.setContentIntent(mPendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Using a random id means each push posts a new notification instead of replacing the
		// previous one.
		int notifyId = new Random().nextInt();//每次弹出不同的新notification
		notificationManager.notify(notifyId, notificationBuilder.build());
	}
	
	/**
	 * Scans running processes for one whose name equals packageName and whose importance is
	 * IMPORTANCE_FOREGROUND; returns false when the list is empty or nothing matches.
	 */
	public boolean isTopActivity(String packageName) {   // 判断Application是否处于前台运行
	    boolean isTopActivity = false;
	    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
	    if (processes.size() == 0) return isTopActivity;
	    for (ActivityManager.RunningAppProcessInfo process : processes) {
	        System.out.println(" process.processName:" + process.processName);
	        if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(packageName)) {
	            isTopActivity = true;
	            break;
	        }
	    }
	    return isTopActivity;
	}

}
