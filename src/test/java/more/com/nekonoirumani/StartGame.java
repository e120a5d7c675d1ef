/*
 * Drives one startup of the game with billing that owns nothing, and ends on the log entry saying
 * that the purchase inventory query has finished.
 */
package more.com.nekonoirumani;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric, its host here, with the billing stand-in bound as Play's
 * billing service. The README says how to run it with the log printed as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		GameHost.launch(new BillingServiceStandIn());
		GameHost.awaitLog("inAppPurchase", "onQueryInventoryFinished");
	}
}
