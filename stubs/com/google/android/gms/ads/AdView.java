/* Stand-in for Google Mobile Ads' AdView (there is no ad network here): a plain View the layout can hold; a
 * load completes at once, on the caller's thread, as loaded (the listener's onAdLoaded runs). Draws nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * The real AdView is a ViewGroup, not a View.
 */
public class AdView extends View {

	private AdListener mAdListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner loaded, keywords " + request.getKeywords());
		if (mAdListener != null)
			mAdListener.onAdLoaded();
	}
}
