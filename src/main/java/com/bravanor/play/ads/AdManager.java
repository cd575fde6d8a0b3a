package com.bravanor.play.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager extends AdListener {
	
	public static final String OPT_ADTYPE = "adtype";
	
	public static enum AdType {
		Banner,
		Interstitial
	}

	final Activity activity;
	/**
	 * Layout view ids: advertisementId must be an AdView, and fakeAdId is any view shown whenever
	 * the banner is not.
	 */
	final int advertisementId, fakeAdId;
	final String[] keywords;
	
	/**
	 * Read by both listener callbacks to decide whether a finished or failed load should still
	 * show anything.
	 */
	private boolean showAds = false;
	/**
	 * new Handler() binds to the looper of the constructing thread, so the manager must be
	 * constructed on the UI thread for the posted view changes to run there.
	 */
	final Handler adsHandler = new Handler(); 
	
	/**
	 * Built on the first showAds call from the keywords, then reused for every later banner load
	 * and every retry.
	 */
	AdRequest request = null;
	InterstitialAd interstitial = null;
	
	String interstitialAdUnitId = null;
	
	/**
	 * The retry delay grows linearly, so retry n waits 6000·n ms: 6, 12, 18, 24 and 30 seconds,
	 * and the sixth consecutive failure stops retrying.
	 */
	final static int AD_RETRY_TIME = 6000, AD_RETRY_MAX = 5;
	/**
	 * Static, so the count is shared by every AdManager instance; any successful banner load
	 * resets it to zero.
	 */
	static int adRetryNum = 0;
	
	public AdManager(Activity activity, int advertisementId, int fakeAdId, String interstitialAdUnitId, String[] keywords) {
		super();
		this.activity = activity;
		this.advertisementId = advertisementId;
		this.fakeAdId = fakeAdId;
		this.interstitialAdUnitId = interstitialAdUnitId;
		this.keywords = keywords;
	}
	
	public static String OPT_ADTYPE_DEF = AdType.Interstitial.name(); 
		
	
	private void showAds() {
		
		View fakeAd = activity.findViewById(fakeAdId);
		fakeAd.setVisibility(View.VISIBLE);
		
		AdView ad = (AdView)activity.findViewById(advertisementId);
		ad.setAdListener(this);
		ad.setEnabled(true);
		
		if (request == null) {
			AdRequest.Builder rb = new AdRequest.Builder();
			for (String k : keywords)
				rb.addKeyword(k);
			request = rb.build();
		}
		ad.loadAd(request);
	}
	
	private void unshowAds () {
		AdView ad = (AdView)activity.findViewById(advertisementId);
		ad.setVisibility(View.GONE);
		ad.setEnabled(false);
		View fakeAd = activity.findViewById(fakeAdId);
		fakeAd.setVisibility(View.GONE);		
	}
	
	final Runnable unshowAdsRunnable = new Runnable() {
		@Override
		public void run() {
			unshowAds();
		}
	};
	
	final Runnable showAdsRunnable = new Runnable() {
		@Override
		public void run() {
			showAds();
		}
	};
	
	public void showAdvertisement() {
		// The flag is set before posting, so a callback that arrives before the runnable runs
		// already sees the new state.
		showAds= true;
		adsHandler.post(showAdsRunnable);
	}
	
	public void hideAdvertisement() {
		showAds= false;
		adsHandler.post(unshowAdsRunnable);
	}
	
	public void initInterstitial() {
		// Replaces any earlier interstitial and starts loading it with a request that has no
		// keywords.
		interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(interstitialAdUnitId);
        AdRequest adReq= new AdRequest.Builder().build();
        interstitial.loadAd(adReq);
	}
	
	public boolean isInterstitialReady() {
		return (interstitial != null && interstitial.isLoaded());
	}

	/** shows interstitial, forces load of new interstitial
	 * 
	 * @param useWait		uses default wait time (2250ms) if true
	 */
	public void showInterstitial(boolean useWait) {
		showInterstitial(useWait ? 2250 : 0);
	}
	
	/** shows interstitial, forces load of new interstitial
	 * 
	 * @param waitForLoadMs	will wait this long for an interstitial to finish loading, if not already loaded,
	 * 		and only show if it loads within this timeframe. Set to 0 for immediate loading.
	 */
	public void showInterstitial(final int waitForLoadMs) {
		
		// If nothing is loaded yet, this replaces the interstitial's listener with one that shows
		// it only if onAdLoaded arrives within waitForLoadMs of this call. For example, with 2250
		// ms a load after 1800 ms is shown, but a load after 3000 ms is not and stays loaded for a
		// later call.
		if (waitForLoadMs > 0 && !isInterstitialReady()) {
			interstitial.setAdListener(new AdListener() {
			
				final InterstitialAd intAd = interstitial;
				final long t= System.currentTimeMillis();
				final long wait= waitForLoadMs;
				
				@Override
				public void onAdLoaded() {
					final long l= System.currentTimeMillis() - t;
					if (l < wait) {
						Log.d("FNQ", "Showing interstitial after "+ l +"ms wait");
						intAd.show();
						initInterstitial();
					} else
						Log.d("FNQ", "Not showing interstitial after "+ l +"ms wait");
				}
			});
		} else if (isInterstitialReady()) {
			interstitial.show();
			initInterstitial();
		} else
			Log.w("FNQ", "interstitial not loaded");
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		// After hideAdvertisement, a failure just hides both views and does not retry.
		if (showAds == false) {
			unshowAds();
			return;
		}
		final AdView ad = (AdView)activity.findViewById(advertisementId);
		final View fakeAd = activity.findViewById(fakeAdId);
		ad.setVisibility(View.GONE);		
		fakeAd.setVisibility(View.VISIBLE);

		adRetryNum++;
		if (adRetryNum > AD_RETRY_MAX)
			return;
		
		// For example, the third failure in a row gives 6000 × 3 = 18000 ms.
		final int waitTime= AD_RETRY_TIME * adRetryNum;
		
		// treats this as a recoverable error, and retries after a time
		Thread t= new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(waitTime);
				} catch (InterruptedException e) {
				}
				AdManager.this.activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The AdView still has this manager as its listener, so the result of the
						// reload comes back into these callbacks.
						ad.loadAd(request);					
					}
				});
			}
		});
		t.start();
	}

	@Override
	public void onAdLoaded() {
		// The counter is reset even when the ad is being hidden.
		adRetryNum = 0;
		if (showAds == false) {
			unshowAds();
			return;
		}
		View fakeAd = activity.findViewById(fakeAdId);
		AdView ad = (AdView)activity.findViewById(advertisementId);
		
		fakeAd.setVisibility(View.GONE);
		ad.setVisibility(View.VISIBLE);
	}

}
