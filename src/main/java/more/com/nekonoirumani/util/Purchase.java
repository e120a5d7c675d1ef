package more.com.nekonoirumani.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase: Play's purchase data (JSON) and its signature.
 */
public class Purchase {
	final String mSku;
	final String mToken;
	final String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		mSku = json.getString("productId");
		mToken = json.getString("purchaseToken");
		mSignature = signature;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
