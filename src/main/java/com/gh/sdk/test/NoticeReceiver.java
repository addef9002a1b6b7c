/*
 * Turns a received broadcast into a notification titled with the app's label and showing the
 * broadcast's text.
 */
package com.gh.sdk.test;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Shows a local notice that MainActivity.pushNotice set: the "msg" extra as a notification.
 */
public class NoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("msg");
		// The small icon is found by resource name in the app's own package, and auto-cancel
		// removes the notification once it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(msg)
				.setSmallIcon(context.getResources().getIdentifier("push_small_icon", "drawable", context.getPackageName()))
				.setAutoCancel(true);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the message's hash, so a second notice with the same text
		// replaces the first one; a null message uses id 0.
		manager.notify(msg == null ? 0 : msg.hashCode(), builder.build());
	}
}
