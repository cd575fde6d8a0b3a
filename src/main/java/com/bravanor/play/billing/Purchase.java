/*
 * Holds one in-app purchase whose fields are set once in the constructor and then only read
 * through getters; toString shows the sku, state and order id but leaves out the payload and time.
 */
package com.bravanor.play.billing;

/**
 * An in-app purchase. Purchase state: 0 purchased, 1 cancelled, 2 refunded.
 */
public class Purchase {

	String mSku;
	String mDeveloperPayload;
	/**
	 * Stored as given and never checked against the three states.
	 */
	int mPurchaseState;
	long mPurchaseTime;
	String mOrderId;

	public Purchase(String sku, String developerPayload, int purchaseState, long purchaseTime, String orderId) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
		mPurchaseState = purchaseState;
		mPurchaseTime = purchaseTime;
		mOrderId = orderId;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String toString() {
		return "Purchase(sku:" + mSku + ", state:" + mPurchaseState + ", order:" + mOrderId + ")";
	}
}
