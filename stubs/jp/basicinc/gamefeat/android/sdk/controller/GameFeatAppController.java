/* Stand-in for the GameFEAT ad SDK's controller: calls are logged, no ads are fetched. */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Each method only logs its name and arguments, ignoring the activity and contexts.
 */
public class GameFeatAppController {
	public void activateGF(Activity activity, boolean first, boolean second, boolean third) {
		Log.d("GameFEAT", "activateGF " + first + " " + second + " " + third);
	}

	public void init(Context context) {
		Log.d("GameFEAT", "init");
	}

	public void setRefreshInterval(int seconds) {
		Log.d("GameFEAT", "setRefreshInterval " + seconds);
	}

	public void startIconAd() {
		Log.d("GameFEAT", "startIconAd");
	}

	public void stopIconAd() {
		Log.d("GameFEAT", "stopIconAd");
	}

	public void show(Context context) {
		Log.d("GameFEAT", "show wall");
	}
}
