/*
 * Drives the game's Twitter and Facebook share calls through the share activities, with the target
 * app installed or not. The game asks for a share activity for a result, and the test runs that
 * activity and returns its result code to the game. The test then checks both the ACTION_SEND the
 * activity sent and the snsCallback the game logs.
 */
package more.com.nekonoirumani;

import static more.com.nekonoirumani.GameHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.BillingServiceStandIn;

import more.com.nekonoirumani.faceBook.FaceBookActivity;
import more.com.nekonoirumani.twitter.TwitterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	static final String IMAGE = "file:///data/shot.png";
	Nekonoirumani game;

	@Before
	public void launch() {
		game = GameHost.launch(new BillingServiceStandIn()).get();
	}

	void install(String appPackage) throws Exception {
		// Registers a composer activity under the package, as an installed app would have.
		ComponentName composer = new ComponentName(appPackage, appPackage + ".Composer");
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(composer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(composer, filter);
	}

	/** Runs the share activity that the game asked for, returns its result to the game, and gives what it sent. */
	Intent share(Class<? extends Activity> shareActivity, int requestCode) {
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(shareActivity.getName(), request.intent.getComponent().getClassName());
		assertEquals(requestCode, request.requestCode);
		// Cleared so that a later request check on the game sees only new requests.
		shadowOf(game).clearNextStartedActivities();
		Activity activity = Robolectric.buildActivity(shareActivity, request.intent).setup().get();
		assertTrue(activity.isFinishing());
		// The data intent is null; the game gets only the result code.
		shadowOf(game).receiveResult(request.intent, shadowOf(activity).getResultCode(), null);
		// Null when the share activity started nothing, as when the app is missing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void twitterGetsTextAndImageAndTheGameHearsSuccess() throws Exception {
		install("com.twitter.android");
		Nekonoirumani.launchTwitter("text", IMAGE, true);
		Intent sent = share(TwitterActivity.class, Nekonoirumani.REQUEST_CODE_TWITTER);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.twitter.android", sent.getPackage());
		assertEquals("text", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(IMAGE, sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// RESULT_OK from TwitterActivity must reach the game as snsCallback 0.
		assertTrue(logged("cocos2dcpp", "snsCallback 0"));
	}

	@Test
	public void facebookGetsTextAndImageAndWithoutCallbackTheGameHearsNothing() throws Exception {
		install("com.facebook.katana");
		Nekonoirumani.launchFacebook("text", IMAGE, true);
		Intent sent = share(FaceBookActivity.class, Nekonoirumani.REQUEST_CODE_FACEBOOK);
		assertEquals("com.facebook.katana", sent.getPackage());
		assertEquals("text", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(IMAGE, sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertTrue(logged("cocos2dcpp", "snsCallback 0"));

		// With the callback flag false, the activity is started with request code -1, and Android
		// returns no result for a negative code.
		Nekonoirumani.launchFacebook("text", IMAGE, false);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(FaceBookActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(-1, started.requestCode);
	}

	@Test
	public void withoutTheAppNothingIsSentAndTheGameHearsFailure() {
		Nekonoirumani.launchTwitter("text", IMAGE, true);
		// With nothing installed, the share activity sends nothing and returns RESULT_CANCELED,
		// which the game must report as -1.
		assertNull(share(TwitterActivity.class, Nekonoirumani.REQUEST_CODE_TWITTER));
		assertTrue(logged("cocos2dcpp", "snsCallback -1"));
		assertFalse(logged("cocos2dcpp", "snsCallback 0"));
	}
}
