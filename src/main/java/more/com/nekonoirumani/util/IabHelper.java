/*
 * Connects to the billing service, then buys, lists and consumes one-time items through it.
 * startSetup must finish with success before the other calls, since they all use mService, which a
 * failed setup, a disconnect or dispose sets to null. A purchase runs as an activity flow:
 * launchPurchaseFlow stores the request code and listener, and the host activity must pass its
 * result to handleActivityResult, which verifies it and reports. Inventory queries and consumes
 * run as an Operation on a new thread and report on the main looper. dispose unbinds the service
 * and drops it along with any pending listener.
 */
package more.com.nekonoirumani.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service, version 3, for items of type "inapp". Async
 * operations work off the main thread and report on it. A purchase counts only when its
 * signature verifies (SHA1withRSA) against the public key given to the constructor.
 */
public class IabHelper {
	static final String TAG = "IabHelper";
	/**
	 * The service's response codes used here; any other code it returns is passed through
	 * unchanged in IabResult.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Negative codes mark failures found by this helper rather than reported by the service.
	 */
	static final int IABHELPER_ERROR = -1000;
	static final int IABHELPER_VERIFICATION_FAILED = -1003;
	static final String ITEM_TYPE_INAPP = "inapp";

	final Context mContext;
	final String mSignatureBase64;
	/**
	 * Bound to the main looper whatever thread builds the helper, so every inBackground result is
	 * reported there.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until setup connects with billing supported, and null again after a failed setup, a
	 * disconnect or dispose.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * The request code of the last launched purchase flow; it only counts while mPurchaseListener
	 * is set.
	 */
	int mRequestCode;
	/**
	 * The listener of the one pending purchase flow. A new flow replaces it, and
	 * handleActivityResult clears it before reporting.
	 */
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Log.d(TAG, "Starting in-app billing setup.");
		// The connection callbacks run later, on the main thread. A null binder or an exception
		// from the service leaves the response at BILLING_UNAVAILABLE.
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					mService = service == null ? null : IInAppBillingService.Stub.asInterface(service);
					// Asks about API version 3 and type inapp. A response of 3, for example,
					// becomes a failed result, and setupFinished then drops the service.
					if (mService != null) response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (Exception e) {
					mService = null;
				}
				setupFinished(listener, new IabResult(response, "Billing setup"));
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// When the bind is refused, the listener is called before startSetup returns, and no
		// connection remains to unbind later.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			setupFinished(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	void setupFinished(OnIabSetupFinishedListener listener, IabResult result) {
		// Any non-zero code, including this helper's negative ones, clears the service, so later
		// calls end in the catch and report IABHELPER_ERROR.
		if (result.isFailure()) mService = null;
		Log.d(TAG, "Setup finished: " + result);
		listener.onIabSetupFinished(result);
	}

	public void dispose() {
		Log.d(TAG, "Disposing.");
		// Only a bound connection is unbound; after a refused bind, mServiceConn is already null.
		if (mServiceConn != null) mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		Log.d(TAG, "Launching purchase flow for " + sku);
		try {
			// The empty last argument is the developer payload. A null mService throws here, and
			// the catch reports it as IABHELPER_ERROR.
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored only after the service returns a buy intent; handleActivityResult matches the
			// flow's result by this code.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The purchase screen's result comes back to act's onActivityResult, which must hand
			// it to handleActivityResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			Log.e(TAG, "Purchase flow failed", e);
			// Cleared so that a late activity result is not reported a second time after this
			// error.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, "Purchase flow failed: " + e), null);
		}
	}

	/**
	 * Takes the result of the purchase flow's request code only, and reports it to the flow's
	 * listener. Returns whether the result was taken.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener check stops a result from being taken twice. It also stops the default code
		// 0 from matching before any flow has started.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before reporting, so the listener may start a new flow without it being
		// overwritten here.
		mPurchaseListener = null;
		// A cancelled flow, missing data or any non-zero response code is reported as
		// USER_CANCELED, whatever the real cause.
		if (resultCode != Activity.RESULT_OK || data == null || data.getIntExtra("RESPONSE_CODE", 0) != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase cancelled or failed"), null);
			return true;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// A result that fails verification is reported as -1003 with no purchase, so the listener
		// only ever receives a Purchase that verified.
		Purchase purchase = verifiedPurchase(purchaseData, signature);
		if (purchase == null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed"), null);
		else listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Filled on the worker thread and handed to the listener after the post to the main
		// looper. It stays empty when the query fails.
		final Inventory inventory = new Inventory();
		inBackground(new Operation() {
			@Override
			IabResult run() throws Exception {
				Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
				int response = owned.getInt("RESPONSE_CODE");
				ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The response check comes first, so the lists are not read when the service
				// reports failure. All three lists are read at the same index.
				for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && i < dataList.size(); i++) {
					Purchase purchase = verifiedPurchase(dataList.get(i), signatures.get(i));
					Log.d(TAG, "Owned " + skus.get(i) + (purchase == null ? ": signature does not verify" : ""));
					// A purchase that fails verification is logged and left out. Two entries with
					// the same sku keep the later one.
					if (purchase != null) inventory.mPurchases.put(purchase.getSku(), purchase);
				}
				return new IabResult(response, "Inventory query");
			}

			@Override
			void report(IabResult result) {
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		inBackground(new Operation() {
			@Override
			IabResult run() throws Exception {
				// The service's response code becomes the result; only the purchase's token is
				// sent.
				return new IabResult(mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken()), "Consume " + purchase.getSku());
			}

			@Override
			void report(IabResult result) {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/** A call to the service, run off the main thread, and the report of its result. */
	abstract static class Operation {
		abstract IabResult run() throws Exception;

		abstract void report(IabResult result);
	}

	/** Runs the operation on a thread of its own and reports its result on the main thread. */
	void inBackground(final Operation operation) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					// Any exception, a null service included, becomes IABHELPER_ERROR, so report
					// is called exactly once per operation.
					result = operation.run();
				} catch (Exception e) {
					result = new IabResult(IABHELPER_ERROR, "Billing service call failed: " + e);
				}
				final IabResult finalResult = result;
				// Posted to the main looper, so listeners never run on the worker thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						operation.report(finalResult);
					}
				});
			}
		}).start();
	}

	/** The purchase, or null when its signature does not verify against the public key. */
	Purchase verifiedPurchase(String purchaseData, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The public key is decoded from base64 as an X.509 key on every call.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// Verifies over the UTF-8 bytes of the JSON exactly as received, so any change to the
			// string makes it fail.
			sig.update(purchaseData.getBytes("UTF-8"));
			// JSON lacking productId or purchaseToken throws inside the try, so it also yields
			// null.
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) return new Purchase(purchaseData);
		} catch (Exception e) {
			Log.e(TAG, "Purchase not verified: " + e);
		}
		return null;
	}
}
