package more.com.nekonoirumani;

import static more.com.nekonoirumani.GameHost.awaitLog;
import static more.com.nekonoirumani.GameHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchSetsUpTheGame() {
		ActivityController<Nekonoirumani> controller = GameHost.launch(new BillingServiceStandIn());
		Nekonoirumani game = controller.get();
		// Creation must register Konect's callback, choose the GL config and start the tracking
		// SDKs.
		assertTrue(logged("Konect", "with NotificationsCallback"));
		// The arguments are the red, green, blue, alpha, depth and stencil sizes: RGB 565 colour
		// with no alpha, a 16-bit depth buffer and an 8-bit stencil.
		assertTrue(logged("cocos2d-x", "setEGLConfigChooser 5 6 5 0 16 8"));
		assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
		assertTrue(logged("AndC", "init"));
		assertTrue(logged("CATS", "sendConversion"));
		assertTrue(logged("GoogleAnalytics", "newTracker UA-XXXX-Y"));
		// Setup must succeed with response 0. The inventory query that follows reports on the main
		// looper, so it is awaited.
		assertTrue(logged("IabHelper", "Setup finished: IabResult: Billing setup (response: 0)"));
		assertTrue(awaitLog("inAppPurchase", "onQueryInventoryFinished"));
		// Only the state bits of softInputMode are compared.
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
				game.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
		assertTrue(logged("GoogleAnalytics", "reportActivityStart Nekonoirumani"));
		// The analytics stop must be reported when the activity stops.
		controller.pause().stop();
		assertTrue(logged("GoogleAnalytics", "reportActivityStop Nekonoirumani"));
	}

	@Test
	public void relaunchBroughtToFrontFinishesWithoutSetupAndLeavesTheGameRunning() {
		Nekonoirumani game = GameHost.launch(new BillingServiceStandIn()).get();
		ShadowLog.clear();
		// A second instance started with FLAG_ACTIVITY_BROUGHT_TO_FRONT must finish in onCreate
		// and skip every SDK init and billing setup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Nekonoirumani.class)
				.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		ActivityController<Nekonoirumani> relaunch = Robolectric.buildActivity(Nekonoirumani.class, intent).create();
		assertTrue(relaunch.get().isFinishing());
		assertFalse(logged("AndC", "init"));
		assertFalse(logged("CATS", "sendConversion"));
		assertFalse(logged("GoogleAnalytics", "newTracker"));
		assertFalse(logged("IabHelper", "Starting"));
		relaunch.destroy();
		// Destroying that instance must not end the process, and calls must still reach the first
		// game.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		Nekonoirumani.launchUrl("http://example.com/");
		assertNotNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void backKeyGoesToTheGameAndTheActivityStays() {
		Nekonoirumani game = GameHost.launch(new BillingServiceStandIn()).get();
		// Both down and up are sent; the game must be told, and the activity must not finish.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(logged("cocos2dcpp", "nativeAppFinished"));
		assertFalse(game.isFinishing());
	}

	@Test
	public void destroyDisposesBillingAndEndsTheProcess() {
		// Destroying must unbind exactly the one billing connection and kill the process.
		GameHost.launch(new BillingServiceStandIn()).pause().stop().destroy();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
