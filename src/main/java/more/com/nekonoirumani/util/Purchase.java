/*
 * Reads the product id and purchase token from Play's purchase JSON. A missing field throws
 * JSONException, which IabHelper.verifiedPurchase turns into null.
 */
package more.com.nekonoirumani.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, from Play's purchase data (JSON). IabHelper makes one only after its
 * signature has verified.
 */
public class Purchase {
	final String mSku;
	final String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		mSku = json.getString("productId");
		mToken = json.getString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
