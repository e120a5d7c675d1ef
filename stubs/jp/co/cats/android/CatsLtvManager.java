/* Stand-in for the CATS SDK's LTV measurement: conversions are logged, not sent. */
package jp.co.cats.android;

import android.util.Log;

public class CatsLtvManager {
	private final CatsAdManager mAdManager;

	public CatsLtvManager(CatsAdManager adManager) {
		mAdManager = adManager;
	}

	public void sendLtvConversion(int tag) {
		Log.d("CATS", "sendLtvConversion " + tag + " " + mAdManager.mPackageName);
	}
}
