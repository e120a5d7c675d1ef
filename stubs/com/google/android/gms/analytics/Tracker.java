/* Stand-in for Google Analytics' tracker: each hit is logged with the tracker's fields. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final Map<String, String> mFields = new TreeMap<>();

	Tracker(String trackingId) {
		mFields.put("&tid", trackingId);
	}

	public void setScreenName(String screenName) {
		mFields.put("&cd", screenName);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<>(mFields);
		hit.putAll(params);
		Log.d("GoogleAnalytics", "send " + hit);
	}
}
