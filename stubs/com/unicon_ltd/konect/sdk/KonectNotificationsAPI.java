/* Stand-in for the Konect SDK (notifications and AppBank fello interstitials): calls are logged. */
package com.unicon_ltd.konect.sdk;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

/**
 * Only logs: setupNotifications notes a call made before initialize, and beginInterstitial notes
 * whether it runs on the UI thread.
 */
public class KonectNotificationsAPI {
	private static IKonectNotificationsCallback sCallback;

	public static void initialize(Context context, IKonectNotificationsCallback callback) {
		sCallback = callback;
		Log.d("Konect", "initialize " + context.getPackageName() + " with " + callback.getClass().getSimpleName());
	}

	public static void setupNotifications() {
		Log.d("Konect", "setupNotifications" + (sCallback == null ? " before initialize" : ""));
	}

	public static void beginInterstitial(String spot) {
		Log.d("Konect", "beginInterstitial " + spot + (Looper.myLooper() == Looper.getMainLooper() ? " on the UI thread" : " off the UI thread"));
	}
}
