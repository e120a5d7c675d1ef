/*
 * Holds the purchases that IabHelper's inventory query verified, keyed by sku. A sku with no
 * verified purchase gives false and null.
 */
package more.com.nekonoirumani.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases that the user owns, by product id.
 */
public class Inventory {
	final Map<String, Purchase> mPurchases = new HashMap<>();

	public boolean hasPurchase(String sku) {
		return mPurchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
