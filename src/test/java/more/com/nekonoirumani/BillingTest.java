package more.com.nekonoirumani;

import static more.com.nekonoirumani.GameHost.await;
import static more.com.nekonoirumani.GameHost.awaitLog;
import static more.com.nekonoirumani.GameHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.android.vending.billing.BillingServiceStandIn;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import more.com.nekonoirumani.util.IabHelper;
import more.com.nekonoirumani.util.IabResult;
import more.com.nekonoirumani.util.Inventory;
import more.com.nekonoirumani.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	final BillingServiceStandIn billing = new BillingServiceStandIn();
	IabResult result;
	Purchase purchase;
	Inventory inventory;

	/**
	 * Builds purchase JSON with just the two fields Purchase reads, e.g. purchaseData("a", "t")
	 * gives {"productId":"a","purchaseToken":"t"}.
	 */
	static String purchaseData(String sku, String token) {
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
	}

	/**
	 * Signs the UTF-8 bytes with SHA1withRSA and encodes them in base64, matching what
	 * IabHelper.verifiedPurchase checks.
	 */
	static String sign(KeyPair key, String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key.getPrivate());
		signature.update(data.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/**
	 * The extras of a successful buy flow, as handleActivityResult reads them.
	 */
	static Intent buyResult(String data, String signature) {
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	void buyIntentAvailable() {
		billing.setBuyIntent(PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
	}

	@Test
	public void ownedItemsAtLaunchAreQueriedAndOnlyVerifiedOnesConsumed() throws Exception {
		String data = purchaseData(Common.IAP_ITEM_ID02, "token02");
		// Signed with a new key rather than the game's, so the owned item must be logged as
		// failing verification.
		billing.addOwned(data, sign(KeyPairGenerator.getInstance("RSA").generateKeyPair(), data));
		GameHost.launch(billing);
		assertTrue(awaitLog("inAppPurchase", "onQueryInventoryFinished"));
		assertTrue(logged("IabHelper", "Owned " + Common.IAP_ITEM_ID02 + ": signature does not verify"));
		// No consume call may reach the service for an unverified item.
		assertFalse(logged("PlayBilling", "consumePurchase"));
	}

	@Test
	public void purchaseRequestPicksTheItemAndReportsTheFailure() {
		GameHost.launch(billing);
		// Each type is paired with the item at the same index, so type 0 asks for IAP_ITEM_ID04.
		int[] itemTypes = {1, 2, 3, 0};
		String[] items = {Common.IAP_ITEM_ID01, Common.IAP_ITEM_ID02, Common.IAP_ITEM_ID03, Common.IAP_ITEM_ID04};
		for (int i = 0; i < itemTypes.length; i++) {
			// Clearing each round keeps logs from earlier rounds from satisfying the checks.
			ShadowLog.clear();
			Nekonoirumani.requestPurchasing(itemTypes[i]);
			assertTrue(logged("PlayBilling", "getBuyIntent " + items[i]));
			assertTrue(awaitLog("cocos2dcpp", "inAppPurchaseCallback -1"));
		}
	}

	@Test
	public void buyResultThatDoesNotVerifyReachesTheGameAsFailure() throws Exception {
		buyIntentAvailable();
		Nekonoirumani game = GameHost.launch(billing).get();
		Nekonoirumani.requestPurchasing(4);
		// Type 4 must start the purchase screen with RC_REQUEST.
		assertEquals(Nekonoirumani.RC_REQUEST, shadowOf(game).getLastIntentSenderRequest().requestCode);
		String data = purchaseData(Common.IAP_ITEM_ID04, "token04");
		// The result is signed by a foreign key, so verification fails and the game must get -1
		// and consume nothing.
		shadowOf(game).callOnActivityResult(Nekonoirumani.RC_REQUEST, Activity.RESULT_OK,
				buyResult(data, sign(KeyPairGenerator.getInstance("RSA").generateKeyPair(), data)));
		assertTrue(awaitLog("cocos2dcpp", "inAppPurchaseCallback -1"));
		assertFalse(logged("PlayBilling", "consumePurchase"));
	}

	@Test
	public void setupFailsWithoutTheService() {
		// No binding was set up for the billing intent here, so this first setup must report
		// failure once the looper runs.
		new IabHelper(RuntimeEnvironment.getApplication(), Common.INAPPPURCHACE_PIBLIC_KEY).startSetup(r -> result = r);
		assertTrue(await(() -> result != null));
		assertTrue(result.isFailure());
		result = null;
		// With the action unbindable, bindService returns false and the failure is reported before
		// startSetup returns, so no await is needed.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(GameHost.BILLING_SERVICE.getAction());
		new IabHelper(RuntimeEnvironment.getApplication(), Common.INAPPPURCHACE_PIBLIC_KEY).startSetup(r -> result = r);
		assertTrue(result.isFailure());
	}

	@Test
	public void onlyPurchasesSignedWithTheKeyCountAndOnlyTheFlowsResultIsTaken() throws Exception {
		KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// otherKey signs the purchase that must be rejected; the helper below trusts key only.
		KeyPair otherKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String signed = purchaseData(Common.IAP_ITEM_ID01, "token01");
		String forged = purchaseData(Common.IAP_ITEM_ID02, "token02");
		billing.addOwned(signed, sign(key, signed));
		billing.addOwned(forged, sign(otherKey, forged));
		buyIntentAvailable();
		Nekonoirumani game = GameHost.launch(billing).get();
		// getEncoded gives the X.509 form that verifiedPurchase decodes, in base64 as the
		// constructor expects.
		IabHelper helper = new IabHelper(game, Base64.getEncoder().encodeToString(key.getPublic().getEncoded()));
		helper.startSetup(r -> result = r);
		// Setup reports through the connection callback on the main looper, which await runs.
		assertTrue(await(() -> result != null && result.isSuccess()));

		helper.queryInventoryAsync((r, owned) -> inventory = owned);
		assertTrue(await(() -> inventory != null));
		// Only ID01, signed with key, may appear; ID02's signature does not verify.
		assertTrue(inventory.hasPurchase(Common.IAP_ITEM_ID01));
		assertFalse(inventory.hasPurchase(Common.IAP_ITEM_ID02));

		helper.launchPurchaseFlow(game, Common.IAP_ITEM_ID02, Nekonoirumani.RC_REQUEST, (r, p) -> { result = r; purchase = p; });
		// handleActivityResult reports synchronously, so result and purchase are already set when
		// it returns.
		assertTrue(helper.handleActivityResult(Nekonoirumani.RC_REQUEST, Activity.RESULT_OK, buyResult(forged, sign(otherKey, forged))));
		assertTrue(result.isFailure());
		assertNull(purchase);

		helper.launchPurchaseFlow(game, Common.IAP_ITEM_ID01, Nekonoirumani.RC_REQUEST, (r, p) -> { result = r; purchase = p; });
		assertTrue(helper.handleActivityResult(Nekonoirumani.RC_REQUEST, Activity.RESULT_OK, buyResult(signed, sign(key, signed))));
		assertTrue(result.isSuccess());
		// The token comes from the verified purchase JSON.
		assertEquals("token01", purchase.getToken());

		helper.launchPurchaseFlow(game, Common.IAP_ITEM_ID01, Nekonoirumani.RC_REQUEST, (r, p) -> { result = r; purchase = p; });
		// A result with another request code is not taken and leaves the flow pending, so the
		// cancel that follows is still reported.
		assertFalse(helper.handleActivityResult(Nekonoirumani.REQUEST_CODE_TWITTER, Activity.RESULT_OK, null));
		assertTrue(helper.handleActivityResult(Nekonoirumani.RC_REQUEST, Activity.RESULT_CANCELED, null));
		assertTrue(result.isFailure());
		assertNull(purchase);
	}
}
