/* Stand-in for the Play Store in-app billing helper (the store cannot be reached here): it answers unpaid.
 * startSetup reports success and queryInventoryAsync the inventory of this process's purchases (none unless a test
 * made one succeed), both synchronously on the caller's thread. launchPurchaseFlow ends with a failure result and no
 * purchase, unless a test has called setNextPurchaseSucceedsForTest(true) (nothing in src/main does): then that one
 * purchase succeeds with the sku and payload it was given, and the store keeps it for the next inventory queries.
 * The purchase result comes on the main thread, as a store screen's result would (at once when called there, else
 * posted to the main looper). No store screen is started, so handleActivityResult
 * never has anything to handle. A test may call setNextSetupFailsForTest(message) (nothing in src/main does): then the
 * next startSetup reports that failure instead. */
package com.bravanor.play.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static boolean sNextPurchaseSucceeds = false;
	private static int sOrderCount = 0;
	private static List<Purchase> sPurchases = new ArrayList<Purchase>();
	private static String sNextSetupFailure = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private boolean mDebugLog = false;
	private String mDebugTag = "IabHelper";

	public IabHelper(Context ctx, String appPackage, String base64PublicKey) {
	}

	/** Test-only: makes the next launchPurchaseFlow succeed (once). */
	public static synchronized void setNextPurchaseSucceedsForTest(boolean succeeds) {
		sNextPurchaseSucceeds = succeeds;
	}

	/** Test-only: makes the next startSetup report a failure with this message (once), as when billing is unsupported. */
	public static synchronized void setNextSetupFailsForTest(String message) {
		sNextSetupFailure = message;
	}

	public void enableDebugLogging(boolean enable, String tag) {
		mDebugLog = enable;
		mDebugTag = tag;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		logDebug("setup (stand-in, no store)");
		String failure;
		synchronized (IabHelper.class) {
			failure = sNextSetupFailure;
			sNextSetupFailure = null;
		}
		if (failure != null) {
			listener.onIabSetupFinished(new IabResult(3, failure)); // 3: BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
			return;
		}
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		synchronized (IabHelper.class) {
			for (Purchase p : sPurchases)
				inventory.addPurchase(p);
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				inventory);
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, final String extraData) {
		final boolean succeeds;
		final int order;
		synchronized (IabHelper.class) {
			succeeds = sNextPurchaseSucceeds;
			sNextPurchaseSucceeds = false;
			order = ++sOrderCount;
		}
		Runnable finish = new Runnable() {
			public void run() {
				if (succeeds) {
					Purchase purchase = new Purchase(sku, extraData, 0, System.currentTimeMillis(), "stand-in-order-" + order);
					synchronized (IabHelper.class) {
						sPurchases.add(purchase);
					}
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
				} else {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
							"Purchase not completed: no payment was made"), null);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			finish.run();
		else
			new Handler(Looper.getMainLooper()).post(finish);
	}

	/**
	 * Always false, for any request code. The real helper claims the result for its own request
	 * code, but nothing is launched here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public Inventory addToInventory(Inventory inventory, Purchase purchase) {
		if (inventory == null)
			inventory = new Inventory();
		inventory.addPurchase(purchase);
		return inventory;
	}

	public void dispose() {
		logDebug("disposed");
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d(mDebugTag, msg);
	}
}
