/* Stand-in for Google Analytics (Play services): hits are logged, not sent. */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;
	private final Context mContext;

	private GoogleAnalytics(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) sInstance = new GoogleAnalytics(context);
		return sInstance;
	}

	/** Reads the tracking id from the configuration's ga_trackingId entry. */
	public Tracker newTracker(int configResId) {
		String trackingId = null;
		try (XmlResourceParser parser = mContext.getResources().getXml(configResId)) {
			while (parser.next() != XmlResourceParser.END_DOCUMENT) {
				// Only the ga_trackingId entry is read, and a later one overwrites an earlier one;
				// Play services also honours other entries, such as ga_autoActivityTracking.
				if (parser.getEventType() == XmlResourceParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
					trackingId = parser.nextText();
				}
			}
		} catch (Exception e) {
			Log.e("GoogleAnalytics", "bad tracker configuration", e);
		}
		Log.d("GoogleAnalytics", "newTracker " + trackingId);
		return new Tracker(trackingId);
	}

	public void reportActivityStart(Activity activity) {
		Log.d("GoogleAnalytics", "reportActivityStart " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		Log.d("GoogleAnalytics", "reportActivityStop " + activity.getClass().getSimpleName());
	}
}
