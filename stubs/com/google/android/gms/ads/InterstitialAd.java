/* Stand-in for Google Mobile Ads' InterstitialAd (there is no ad network here): a load completes at once, on the
 * caller's thread, as loaded (the listener's onAdLoaded runs); show() is logged and uses the ad up. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/**
	 * Loads without an ad unit id, where the real loadAd throws.
	 */
	public void loadAd(AdRequest request) {
		mLoaded = true;
		if (mAdListener != null)
			mAdListener.onAdLoaded();
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			Log.w("Ads", "interstitial " + mAdUnitId + " not loaded, not shown");
			return;
		}
		mLoaded = false;
		Log.i("Ads", "interstitial " + mAdUnitId + " shown");
	}
}
