/*
 * Sends the engine -1 when a purchase fails or is cancelled.
 */
package more.com.nekonoirumani;

/**
 * 購入失敗をcocos側へ通知する
 */
class PurchaseRunnable implements Runnable {

	public void run() {

	    Nekonoirumani.inAppPurchaseCallback(-1);

		
	}
}
