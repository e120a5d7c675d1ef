package more.com.nekonoirumani;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, for the tests and the start: Android binding Play's billing service and
 * starting the launcher activity, and the main looper running.
 */
class GameHost {
	static final Intent BILLING_SERVICE = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

	static ActivityController<Nekonoirumani> launch(BillingServiceStandIn billing) {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				BILLING_SERVICE, new ComponentName("com.android.vending", "InAppBillingService"), billing);
		ActivityController<Nekonoirumani> game = Robolectric.buildActivity(Nekonoirumani.class).setup();
		// The outcome is not checked, so launch returns even if setup never finished; tests that
		// need it check the log themselves.
		awaitLog("IabHelper", "Setup finished");
		return game;
	}

	static boolean awaitLog(String tag, String text) {
		return await(() -> logged(tag, text));
	}

	/** Runs the main looper until done, for five seconds at most. */
	static boolean await(BooleanSupplier done) {
		for (int i = 0; i < 100; i++) {
			// Idles before each check, so a condition already met returns on the first pass
			// without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Matches a substring of any message under the tag since the log was last cleared.
			if (item.msg.contains(text)) return true;
		}
		return false;
	}
}
