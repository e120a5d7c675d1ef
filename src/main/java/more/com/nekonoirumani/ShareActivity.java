/*
 * Sends the game's share text, and an image when one is given, to the one app whose package a
 * subclass names. It then closes at once and leaves the outcome as its result.
 */
package more.com.nekonoirumani;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands the extras "shareMessage" and "shareImage" to one SNS app with ACTION_SEND. The result is
 * RESULT_OK when the app took them and RESULT_CANCELED when it is not installed.
 */
public class ShareActivity extends Activity {
	private final String mAppPackage;

	/**
	 * Protected, so the activity Android creates is always a subclass whose no-argument
	 * constructor supplies the package.
	 */
	protected ShareActivity(String appPackage) {
		mAppPackage = appPackage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String image = getIntent().getStringExtra("shareImage");
		Intent send = new Intent(Intent.ACTION_SEND).setPackage(mAppPackage).setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("shareMessage"));
		if (image != null && image.length() > 0) send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
		// Checks that the named package has an activity for this send before starting it; with
		// none, the caller gets RESULT_CANCELED instead.
		if (send.resolveActivity(getPackageManager()) != null) {
			startActivity(send);
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		// Finishes in onCreate in every case, so the activity shows nothing and its result goes
		// straight back to the caller.
		finish();
	}
}
