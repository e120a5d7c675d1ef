/* Stand-in for the CATS ad measurement SDK: conversions are logged, not sent. */
package jp.co.cats.android;

import android.content.Context;
import android.util.Log;

public class CatsAdManager {
	final String mPackageName;

	public CatsAdManager(Context context) {
		mPackageName = context.getPackageName();
	}

	public void sendConversion() {
		Log.d("CATS", "sendConversion " + mPackageName);
	}
}
