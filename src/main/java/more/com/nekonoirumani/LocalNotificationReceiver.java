/*
 * Builds and posts a notification when an alarm broadcast arrives. The extras give its id and
 * text, and the app name is the title. Tapping it starts Nekonoirumani through a pending intent
 * and removes the notification.
 */
package more.com.nekonoirumani;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the local notification of an alarm set by Nekonoirumani.setLocalNotification. Tapping it
 * opens the game and dismisses it.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id falls back to 0. The id serves as both the pending intent's request code
		// and the notification id, so a later alarm with the same id replaces both.
		int nNotificationID = intent.getIntExtra("notification_id", 0);
		PendingIntent open = PendingIntent.getActivity(context, nNotificationID, new Intent(context, Nekonoirumani.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("message"))
				.setSmallIcon(R.drawable.icon)
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(nNotificationID, notification);
	}
}
