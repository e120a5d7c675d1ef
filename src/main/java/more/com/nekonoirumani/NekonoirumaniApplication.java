/*
 * Starts the Konect notifications SDK with a NotificationsCallback once per process, before any
 * activity, then sets up its notifications.
 */
package more.com.nekonoirumani;

import android.app.Application;

import com.unicon_ltd.konect.sdk.IKonectNotificationsCallback;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

public class NekonoirumaniApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		IKonectNotificationsCallback	callback	=	new NotificationsCallback()	;
		KonectNotificationsAPI.initialize(this, callback);
		KonectNotificationsAPI.setupNotifications();
	}
}
