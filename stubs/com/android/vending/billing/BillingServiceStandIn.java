/*
 * Stand-in for Google Play's billing service. It answers unpaid: in-app items are supported,
 * nothing is owned, and a buy request ends without payment, as when the user cancels. Only a
 * test's own call to addOwned or setBuyIntent changes that.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
	private static final String TAG = "PlayBilling";
	private final ArrayList<String> mOwnedData = new ArrayList<>();
	private final ArrayList<String> mOwnedSignatures = new ArrayList<>();
	private PendingIntent mBuyIntent;

	public synchronized void addOwned(String purchaseData, String signature) {
		mOwnedData.add(purchaseData);
		mOwnedSignatures.add(signature);
	}

	public void setBuyIntent(PendingIntent buyIntent) {
		mBuyIntent = buyIntent;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		Log.d(TAG, "isBillingSupported " + apiVersion + " " + type);
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.d(TAG, "getBuyIntent " + sku);
		Bundle bundle = new Bundle();
		// With no intent set, this answers code 1 and a null BUY_INTENT, which reads as a cancel;
		// Play instead returns an intent that opens its purchase screen.
		bundle.putInt("RESPONSE_CODE", mBuyIntent == null ? 1 : 0);
		bundle.putParcelable("BUY_INTENT", mBuyIntent);
		return bundle;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Log.d(TAG, "getPurchases " + type + ": " + mOwnedData.size() + " owned");
		ArrayList<String> skus = new ArrayList<>();
		for (String data : mOwnedData) skus.add(field(data, "productId"));
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(mOwnedData));
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(mOwnedSignatures));
		return bundle;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		Log.d(TAG, "consumePurchase " + purchaseToken);
		for (int i = 0; i < mOwnedData.size(); i++) {
			if (purchaseToken.equals(field(mOwnedData.get(i), "purchaseToken"))) {
				mOwnedData.remove(i);
				mOwnedSignatures.remove(i);
				return 0;
			}
		}
		return 8;
	}

	private static String field(String purchaseData, String name) {
		try {
			return new JSONObject(purchaseData).getString(name);
		} catch (JSONException e) {
			return null;
		}
	}
}
