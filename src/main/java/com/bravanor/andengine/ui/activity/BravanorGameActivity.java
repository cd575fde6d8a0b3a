/*
 * Base activity for an AndEngine game that ties together in-app billing, ads, Play games sign-in,
 * screen-ratio camera setup and asynchronous asset loading. The constructor stores the billing
 * settings and registers the activity with GameManager. onCreate then starts billing setup, whose
 * callbacks query the inventory and set the shared billingConnectedSuccess flag. onCreateScene
 * returns a loading scene at once and runs onCreateResourcesAsync in the background. That method
 * polls the flag until it is set or times out, loads the subclass's assets, decides whether ads
 * show, and queues the title scene, or the error scene on failure. Purchases go out through
 * requestPurchase and come back through mPurchaseFinishedListener.
 */
package com.bravanor.andengine.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.scene.BaseBuyScene;
import com.bravanor.andengine.entity.scene.BaseGameScene;
import com.bravanor.andengine.entity.scene.BaseScene;
import com.bravanor.andengine.entity.scene.BaseTitleScene;
import com.bravanor.andengine.ui.play.GameHelper;
import com.bravanor.andengine.util.FileUtil;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.play.ads.AdManager;
import com.bravanor.play.analytics.AnalyticsManager;
import com.bravanor.play.billing.Base64;
import com.bravanor.play.billing.IabHelper;
import com.bravanor.play.billing.IabResult;
import com.bravanor.play.billing.Inventory;
import com.bravanor.play.billing.Purchase;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callback;
import org.andengine.util.math.MathUtils;
import org.andengine.util.progress.IProgressListener;
import org.andengine.util.progress.ProgressCallable;

public abstract class BravanorGameActivity extends LayoutGameActivity implements GameHelper.GameHelperListener {
	/**
	 * Passed to launchPurchaseFlow; onActivityResult offers every result to mIabHelper first, so a
	 * result with this code can be consumed there.
	 */
	static final int RC_BUY_REQUEST = 10001; // request code for the purchase flow

	/**
	 * Stays false until onInitializeOwnedItems or onBillingNotSuported runs at the end of loading;
	 * setCameraSurfaceSize, showAds and showInterstitialIfApplicable all read it.
	 */
	private boolean showAds = false;
	private boolean SUPPORT_BILLING = false;
	/**
	 * When non-null, ownProduct returns it for SKU_PRO whatever the inventory holds;
	 * onBillingNotSuported shows ads when it is null or false.
	 */
	private Boolean PRO_BUILD = null;
	private String SKU_PRO = null;

	// The helper object
	IabHelper mIabHelper;
	/**
	 * Three states: null while billing startup is pending, true only after a successful inventory
	 * query, false after any setup, query or timeout failure. onCreateResourcesAsync waits while
	 * it is null.
	 */
	private Boolean billingConnectedSuccess = null;
	/**
	 * Set together with billingConnectedSuccess = false, and records which startup step failed;
	 * the message holds the matching result or exception text.
	 */
	private BillingStartupError billingStartupError = null;
	private String billingStartupErrorMessage = null;

    protected AdManager adManager;
    
    protected Camera mCamera;
    
    /**
     * Buckets produced by getScreenLength from the long-to-short side ratio.
     */
    public static enum ScreenLength {
    	NotLong,
    	Long,
    	XLong
    }
    

	/**
	 * SetupResponse and SetupEx are set in onCreate, QueryInvResponse in mGotInventoryListener,
	 * QueryInvEx in the setup listener, and Timeout in onCreateResourcesAsync.
	 */
	public static enum BillingStartupError {
		SetupResponse,
		SetupEx,
		QueryInvResponse,
		QueryInvEx,
		Timeout,
	}
	
	/**
	 * Null until the inventory query succeeds; ownProduct treats null as owning nothing.
	 */
	Inventory inventory = null;
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("FNQ", "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mIabHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				// Setting the flag to false ends the wait loop in onCreateResourcesAsync early,
				// and loading then takes the onBillingNotSuported path.
				billingStartupError = BillingStartupError.QueryInvResponse;
				billingStartupErrorMessage = result.getMessage();		
				billingConnectedSuccess = false;
				return;
			}

			Log.d("FNQ", "Query inventory was successful.");

			// The parameter shadows the field, so the outer instance is named explicitly.
			BravanorGameActivity.this.inventory = inventory;
			
			// Written after the inventory is stored. onCreateResourcesAsync then calls
			// onInitializeOwnedItems, whose ownProduct reads that inventory.
			billingConnectedSuccess = true;
		}
	};

	/**
	 * Verifies the developer payload of a purchase.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		// The expected payload is recomputed from the purchased sku, the same value
		// requestPurchase sent. A null payload fails because equals(null) is false.
		return genPurchasePayload(p.getSku()).equals(payload);
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("FNQ", "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// if we were disposed of in the meantime, quit.
			if (mIabHelper == null) return;

			// On failure or a payload mismatch, only an alert is shown; the inventory and the buy
			// scene stay unchanged.
			if (result.isFailure()) {
				showSimpleAlert("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				showSimpleAlert("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d("FNQ", "Purchase successful.");

			// The inventory is replaced with whatever addToInventory returns. If the current scene
			// is a buy scene, it is then redrawn so it reflects the new purchase.
			inventory = mIabHelper.addToInventory(inventory, purchase);
			Scene scene = GameManager.getInst().getScene();
			if (scene instanceof BaseBuyScene) {
				((BaseBuyScene)scene).refresh();
			}
		}
	};

	String appPackage;
	
	public BravanorGameActivity(String appPackage, String apId, boolean supportBilling, Boolean proBuild, String skuPro) {
		// Uses one requested client, the same value mRequestedClients starts with.
		this(appPackage, apId, supportBilling, proBuild, skuPro, 1);
	}

	public BravanorGameActivity(String appPackage, String apId, boolean supportBilling, Boolean proBuild, String skuPro, int requestedClients) {
		this.appPackage = appPackage;
		this.SUPPORT_BILLING = supportBilling;
		this.PRO_BUILD = proBuild;
		this.SKU_PRO = skuPro;
		// Must happen before onCreate, because getGameHelper reads mRequestedClients only when it
		// first creates the helper.
		setRequestedClients(requestedClients);
		GameManager.getInst().registerActivity(this, appPackage, apId);
	}
	
	protected abstract int getAdViewId();	
	/**
	 * Runs on the background loading thread between progress 10 and 90; any exception it throws
	 * ends loading with createLoadErrorScene.
	 */
	protected abstract void assetsToLoad(IProgressListener pProgressListener) throws Exception;
	public abstract Scene createLoadingScene();
	/**
	 * Called with null once loading finishes.
	 */
	public abstract Scene createTitleScene(Object stick);
	public abstract Scene createLoadErrorScene();
	public abstract AdManager createAdManager();
	protected abstract String getAppLicenceKey();
		
    protected float getScreenRatio() {
    	float width = getScreenVerticalWidth();
    	// Long side over short side, so the result is at least 1 in either orientation; 1080x1920
    	// gives 1.777.
    	return getScreenVerticalHeight() / width;
    }	
    
    protected int calcCameraHeight(int width) {
    	// Truncates toward zero: width 480 at ratio 1.777 gives 852.
    	return (int)(width * getScreenRatio());
    }

    public ScreenLength getScreenLength() {
    	double ratio = getScreenRatio();
    	// 4:3 (1.333) is NotLong, 16:10 (1.6) is Long, 16:9 (1.777) is XLong.
    	if (ratio < 1.5) {
    		return ScreenLength.NotLong;
    	}
    	else if (ratio < 1.7) {
    		return ScreenLength.Long;
    	}
    	else {
    		return ScreenLength.XLong;
    	}
    }

	public int getScreenVerticalWidth() {
		int w = getWindowManager().getDefaultDisplay().getWidth();
    	int h = getWindowManager().getDefaultDisplay().getHeight();
    	// Returns the shorter display side whatever the current orientation;
    	// getScreenVerticalHeight below returns the longer one.
    	if (w >= h) {
    		return h;
    	}
    	else {
    		return w;
    	}
    }
	
	public int getScreenVerticalHeight() {
		int w = getWindowManager().getDefaultDisplay().getWidth();
    	int h = getWindowManager().getDefaultDisplay().getHeight();
    	if (w >= h) {
    		return w;
    	}
    	else {
    		return h;
    	}
    }
	
	/**
	 * originalRatio is the game's design height-to-width ratio. A screen with a smaller ratio gets
	 * a camera locked to that ratio and a letterboxing RatioResolutionPolicy, whose width/height
	 * argument is 1 / originalRatio. A longer screen gets a camera as tall as the screen ratio
	 * demands and a FillResolutionPolicy. Example: with originalRatio 1.5, a 1.333 screen gets
	 * height CAMERA_WIDTH * 1.5, and a 1.777 screen gets CAMERA_WIDTH * 1.777.
	 */
	protected EngineOptions initCameraAndEngineOptions(float originalRatio) {
		final EngineOptions engineOptions;

		float ratio = getScreenRatio();
		//needed for scaling camera for different screen sizes
		boolean narrowerThanNexus4 = ratio < originalRatio;
		
		if (narrowerThanNexus4) {
			Log.i("FNQ", "ratio (" + ratio + ") not supported by game - fixing to " + originalRatio);
			//screen ratio below the game's ratio: fix camera and resolution to the game's ratio
			mCamera = new Camera(0, 0, LAF.CAMERA_WIDTH, LAF.CAMERA_WIDTH * originalRatio);
			engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(1 / originalRatio), mCamera);
		}
		else {
			Log.i("FNQ", "ratio (" + ratio + ") supported by game nativly");
			//otherwise size the camera to the screen and fill it
			mCamera = new Camera(0, 0, LAF.CAMERA_WIDTH, calcCameraHeight(LAF.CAMERA_WIDTH));
			engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), mCamera);
		}		
		
		Log.i("FNQ", "screen len is " + getScreenLength());
		
		return engineOptions;
	}
	
	protected void setCameraSurfaceSize(int w, int h, AdManager.AdType adtype) {
		// The height shrinks only when ads are on and the type is Banner; otherwise the full w x h
		// surface is used.
		if (showAds && adtype == AdManager.AdType.Banner) {
			// leave room for the banner at the bottom
			int hNew = 0;
			try {
				View adView = this.findViewById(getAdViewId()); 
				if (adView != null) {
					float screenRatio = getScreenVerticalWidth();
					// screenRatio holds the screen's short side in pixels, so this equals h - w *
					// adHeight / screenWidth, the banner height scaled to camera units. Example: w
					// 480, screen 1080, banner 150 px gives h - 66. A banner of height 0 makes the
					// divisor infinite and leaves h unchanged.
					hNew = (int)(h - w / (screenRatio / adView.getHeight()));
				}			
				else {
					//no ad view: assume a default banner height
					hNew = (int)(h - w / 6.4f);	
				}
			}
			catch (Exception ex) {
				hNew = (int)(h - w / 6.4f);	
			}
			
			mCamera.setSurfaceSize(0, 0, w, hNew);
		}
		else {
			mCamera.setSurfaceSize(0, 0, w, h);			
		}
	}
	
	///////////////////////////////// <GameHelper>

	protected GameHelper mPlayHelper;

	/**
	 * Sets the requested clients. The preferred way to set the requested clients
	 * is via the constructor, but this method is available if for some reason
	 * your code cannot do this in the constructor. This must be called before
	 * onCreate or getGameHelper() in order to have any effect. If called after
	 * onCreate()/getGameHelper(), this method is a no-op.
	 * 
	 * @param requestedClients
	 *            A combination of the GameHelper client flags.
	 */
	protected void setRequestedClients(int requestedClients) {
		// Only stored; after the helper exists this has no effect.
		mRequestedClients = requestedClients;
	}

	/**
	 * Creates and initializes the GameHelper. By default, it will use the
	 * flags that were previously set by a call to
	 * {@link #setRequestedClients}. This method is called from
	 * {@link #onCreate}. If you wish to create the GameHelper at any earlier
	 * time, just call this method directly.
	 * 
	 * @return The GameHelper that was created and initialized.
	 */
	public GameHelper getGameHelper() {
		// Lazy creation, so onCreate and any earlier caller share one helper.
		if (mPlayHelper == null) {
			mPlayHelper = new GameHelper(this,
					mRequestedClients);
		}
		return mPlayHelper;
	}

	protected int mRequestedClients = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Billing setup starts before the engine's own onCreate, so it can proceed while loading
		// later waits on billingConnectedSuccess.
		if (SUPPORT_BILLING) {
			// create helper
			mIabHelper = new IabHelper(this, appPackage, getAppLicenceKey());

			// debug logging off
			mIabHelper.enableDebugLogging(false, "FNQ");

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			try {
				mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d("FNQ", "Setup finished.");

						// A setup failure is recorded even if the helper was disposed meanwhile,
						// which also ends the loading wait.
						if (!result.isSuccess()) {
							billingStartupError = BillingStartupError.SetupResponse;
							billingStartupErrorMessage = result.getMessage();		
							billingConnectedSuccess = false;
							return;
						}

						// Have we been disposed of in the meantime? If so, quit.
						if (mIabHelper == null) return;

						// IAB is fully set up. Now, let's get an inventory of stuff we own.
						Log.d("FNQ", "Setup successful. Querying inventory.");
						try {
							// A synchronous exception from starting the query is recorded as
							// QueryInvEx; otherwise mGotInventoryListener reports the outcome.
							mIabHelper.queryInventoryAsync(false, mGotInventoryListener);
						} catch (Exception ex) {
							billingStartupError = BillingStartupError.QueryInvEx;
							billingStartupErrorMessage = ex.getMessage();		
							billingConnectedSuccess = false;
						}
					}
				});
			} catch (Exception ex) {
				// Covers startSetup throwing before any callback runs.
				billingStartupError = BillingStartupError.SetupEx;
				billingStartupErrorMessage = ex.getMessage();		
				billingConnectedSuccess = false;
			}
		}

		// The ad manager exists before the engine lifecycle starts, and showAds later calls it
		// without a null check.
		adManager = createAdManager();

		super.onCreate(savedInstanceState);

		if (mPlayHelper == null) {
			getGameHelper();
		}

		// Registers this activity as listener, so onSignInSucceeded and onSignInFailed receive the
		// sign-in outcome.
		mPlayHelper.setup(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mPlayHelper.onStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Statistics, music and game state are saved or paused on every pause, not only when the
		// activity finishes.
		Stats.getInst().save();
		AssetManager.getInst().musicOnPause();	
		GameManager.getInst().saveGameState(true);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mPlayHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (SUPPORT_BILLING) {
			// Nulling the field is what the billing listeners and requestPurchase check to become
			// no-ops.
			if (mIabHelper != null) {
				mIabHelper.dispose();
				mIabHelper = null;
			}
		}
	}

	@Override
	public synchronized void onResumeGame() {
		//only resume once the engine exists
		if (mEngine != null) {
			super.onResumeGame();
		}
	}
	
	public void onResume() {
		super.onResume();
		AssetManager.getInst().musicOnResume();
	}

	@Override
	public final void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// The engine receives the loading scene at once. The loading work is posted to the UI
		// thread, where doProgressAsync shows a progress dialog titled by R.string.title_loading
		// and runs the callable off the UI thread.
		this.runOnUiThread(new Runnable() { @Override public void run() {

			ActivityUtils.doProgressAsync(BravanorGameActivity.this, R.string.title_loading, android.R.drawable.ic_menu_rotate, new ProgressCallable<Void>() {
				@Override
				public Void call(final IProgressListener pProgressListener) throws Exception {
					// Every loading exception is caught here and turned into the error scene, so
					// the success and error callbacks below have nothing to do.
					try {
						onCreateResourcesAsync(pProgressListener);

						pProgressListener.onProgressChanged(100);

						// The FPS counter is registered and the title scene queued only after
						// loading fully succeeds.
						mEngine.registerUpdateHandler(GameManager.getInst().getFPSCounter());
						GameManager.getInst().setSceneNextTick(BravanorGameActivity.this.createTitleScene(null));
					} catch (Exception ex) {
						GameManager.getInst().setSceneNextTick(BravanorGameActivity.this.createLoadErrorScene());
						Log.e("FNQ", "Error init engine", ex);
					}

					return null;
				}
			}, new Callback<Void>() {
				@Override
				public void onCallback(final Void pCallbackValue) {
				}
			}, new Callback<Exception>() {
				@Override
				public void onCallback(final Exception pCallbackValue) {
				}
			});

		} });

		pOnCreateSceneCallback.onCreateSceneFinished(this.createLoadingScene());
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public synchronized void onGameCreated() {
		super.onGameCreated();
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
		// 82 is KEYCODE_MENU and action 0 is ACTION_DOWN. The menu only opens in a game scene
		// whose menu scene is non-null; otherwise the key falls through to super.
		if(keyCode==82 && event.getAction()==0) { // 82 is the menu button
			if(GameManager.getInst().getScene()!=null && GameManager.getInst().getScene() instanceof BaseGameScene) {
				MenuScene menuScene = GameManager.getInst().getGameScene().getMenuScene();
				if(menuScene!=null) {
					GameManager.getInst().manageModalChildScene(menuScene); 
					return true;
				}
			}
		}
		else if(keyCode==4 && event.getAction()==0) {
			if (GameManager.getInst().getScene() != null) {
				// Assumes every current scene is a BaseScene. The scene handles back first, and
				// only when it declines does the activity finish from a title scene or save and
				// act on onBackPressedOutcome.
				if (!((BaseScene)GameManager.getInst().getScene()).onBackPressed()) {
					if (GameManager.getInst().getScene() instanceof BaseTitleScene) {
						finish();
					}
					else {
						GameManager.getInst().saveGameState();
						// -1 finishes, 0 returns to the title scene, and any other value only
						// leaves the state saved.
						switch (((BaseScene)GameManager.getInst().getScene()).onBackPressedOutcome()) {
						case -1: // exit
							finish();
							break;
						case 0: // back to title scene
							GameManager.getInst().setTitleSceneNextTick();
							break;	
						}
					}
				}				
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 

	/**
	 * Runs on the background loading thread, so the sleeps below block loading, not the UI.
	 */
	protected void onCreateResourcesAsync(final IProgressListener pProgressListener) throws Exception {
		if (SUPPORT_BILLING) {
			int waitMsTrue = 125;			
			int waitMsCounter = 25;			
			
			int waitMS = waitMsTrue;
			long start = System.currentTimeMillis();
			int cnt = 0;
			// Polls at most 59 times, stopping as soon as a billing callback sets the flag. The
			// sleep starts at 125 ms and grows by 25 ms every fifth poll, up to 400 ms, for a
			// worst case of about 15.35 s. Progress rises by one at each of those steps; an
			// interrupted sleep just moves to the next poll.
			for (int waitTough = 59; billingConnectedSuccess == null && waitTough > 0; waitTough--) {
				try {
					Thread.sleep(waitMS);
					if (waitTough % 5 == 0) {
						cnt++;
						pProgressListener.onProgressChanged(cnt);
						waitMS += waitMsCounter;
					}
				} catch (InterruptedException ex) { }
			}
			if (billingConnectedSuccess == null) {
				Log.w("FUNQ", "Timeout billingSupported");
				
				long end = System.currentTimeMillis();
				// Whole seconds, truncated: 15350 ms reports 15.
				long timeInSec = (end - start) / 1000;

				billingStartupError = BillingStartupError.Timeout;
				billingStartupErrorMessage = "Timeout waiting for inventory after " + timeInSec + " seconds";		
				billingConnectedSuccess = false;
			}
		}
		
		pProgressListener.onProgressChanged(10);
		assetsToLoad(pProgressListener);
		pProgressListener.onProgressChanged(90);
		
		// Owned items decide ads only when billing connected; every other case, including billing
		// disabled, uses PRO_BUILD.
		if (SUPPORT_BILLING && billingConnectedSuccess != null && billingConnectedSuccess == true) {
			onInitializeOwnedItems();
		}
		else {
			onBillingNotSuported();
		}

		// Waits at most 28 polls of 200 ms (5.6 s), raising progress from 90 at every third poll
		// to at most 100. An interruption here propagates and ends loading with the error scene.
		if (getWaitForPlayLoginOnStartup() && GameManager.getInst().isPlayConnecting()) {
			// give up after 28 polls
			long waitMS = 200;
			int cnt = 28;
			int perc = 90;
			int thresh = 3;

			while (GameManager.getInst().isPlayConnecting() && cnt > 0) {
				Thread.sleep(waitMS);
				cnt--;
				if (cnt % thresh == 0) {
					perc++;
					pProgressListener.onProgressChanged(perc);
				}
			}
		}
		
		pProgressListener.onProgressChanged(100);
	}
	
	/**
	 * Returns false here; a subclass returns true to make loading wait for a pending Play
	 * connection.
	 */
	protected boolean getWaitForPlayLoginOnStartup() {
		return false;
	}

	protected Scene onAssetsLoaded() {
	    return createTitleScene(null);
	}
	
	protected Scene onAssetsLoadError() {
	    return createLoadErrorScene();
	}

	protected void loadSystemFont(String id, int size, boolean bold) {
		// Atlas height is size * 12 rounded up to a power of two and capped at 1024; width is
		// always 1024. Size 20 gives 240, rounded to 256; size 100 gives 1200, capped to 1024.
		int textureSize = size * 12;
		textureSize = MathUtils.nextPowerOfTwo(textureSize);
		if (textureSize > 1024) {
			textureSize = 1024;
		}
		BitmapTextureAtlas font8Texture = new BitmapTextureAtlas(getTextureManager(), 1024, textureSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// -1 is opaque white
		Font lr = new Font(getFontManager(), font8Texture, Typeface.create(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL), size, true, -1);
		mEngine.getTextureManager().loadTexture(font8Texture);
		mEngine.getFontManager().loadFont(lr);

		// Stored in AssetManager under id for later lookup.
		AssetManager.getInst().putFont(id, lr);
	}
	
	protected void showAds(int screenWidthVier) {
		// Reads the ad type stored under adtype; valueOf throws if the stored name matches no
		// AdType constant.
		AdManager.AdType adType = AdManager.AdType.valueOf(Options.getInst().getOption("adtype", AdManager.OPT_ADTYPE_DEF));
		// The camera is resized before any ad is shown, using the height that matches the given
		// width.
		setCameraSurfaceSize(screenWidthVier, calcCameraHeight(screenWidthVier), adType);
		
		if (showAds) {
			if (adType == AdManager.AdType.Banner) {
				AnalyticsManager.inst().sendEvent("Ads", "Banner");
				adManager.showAdvertisement();
			}
			else {
				AnalyticsManager.inst().sendEvent("Ads", "Interstitial");
				adManager.hideAdvertisement();
				// The interstitial is prepared on the UI thread because this can run on the
				// loading thread.
				runOnUiThread(new Runnable(){
					public void run() {
						adManager.initInterstitial();
					}
				});
			}
		}
		else {
			AnalyticsManager.inst().sendEvent("Ads", "None");
			adManager.hideAdvertisement();
		}
	}

	public void showInterstitialIfApplicable(final boolean waitForLoad) {
		if (showAds) {
			// Nothing happens unless ads are on and the configured type is Interstitial.
			if (AdManager.AdType.valueOf(Options.getInst().getOption("adtype", AdManager.OPT_ADTYPE_DEF)) == AdManager.AdType.Interstitial) {	    	
				runOnUiThread(new Runnable(){
					public void run() {
						adManager.showInterstitial(waitForLoad);
					}
				});
			}
		}
	}

	/**
	 * Synchronized, so two saves through this activity never write at the same time. MODE_PRIVATE
	 * replaces any existing file, and the writer uses the platform default charset.
	 */
	public synchronized boolean saveFile(String filename, String contents) {
		FileOutputStream fos = null;
		OutputStreamWriter outputStreamWriter = null;
		boolean success = false;
		try {
			fos = this.openFileOutput(filename, Context.MODE_PRIVATE);
			outputStreamWriter = new OutputStreamWriter(fos);
			outputStreamWriter.write(contents);
			outputStreamWriter.flush();
			// Success means the write and flush completed; failures while closing are ignored and
			// don't change the result.
			success = true;
		} catch (Exception e) {
			Log.e("FUNQ", "Error saving file", e);
		}
		finally {
			try {
				if (outputStreamWriter != null) {
					outputStreamWriter.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {}
		}
		return success;
	}

	public String readFile(String filename) {
		return FileUtil.readFileFromLocal(this, filename);
	}
	
	public void onInitializeOwnedItems() {
		// Owning SKU_PRO turns ads off.
		showAds = ! ownProduct(SKU_PRO);

		showAds(LAF.CAMERA_WIDTH);
	}
		
	public void onBillingNotSuported() {
		// Ads show unless PRO_BUILD is explicitly true.
		showAds = PRO_BUILD == null || ! PRO_BUILD;

		showAds(LAF.CAMERA_WIDTH);
	}

	private void showSimpleAlert(String message) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(message);
		b.setNeutralButton("OK", null);
		Log.d("FNQ", "Showing alert dialog: " + message);
		b.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("FNQ", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (mIabHelper != null && mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}

		mPlayHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}	

	/** Builds the developer payload for a sku. */
	private String genPurchasePayload(String sku) {
		// Deterministic, so verifyDeveloperPayload can recompute it from the sku alone; the bytes
		// use the platform default charset.
		return Base64.encode(sku.getBytes());
	}

	public void requestPurchase(String sku) {
		// Does nothing when billing is disabled or the helper was disposed.
		if (mIabHelper == null) return;

		String payload = genPurchasePayload(sku);
		mIabHelper.launchPurchaseFlow(this, sku, RC_BUY_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	public boolean ownProduct(String sku) {
		// A non-null PRO_BUILD decides SKU_PRO ownership without consulting the inventory.
		if (SKU_PRO.equals(sku) && PRO_BUILD != null) {
			return PRO_BUILD;
		}

		if (inventory == null) {
			Log.i("FNQ", "No inventory to query: don't own: " + sku);
			return false;
		}
		Purchase found = inventory.getPurchase(sku);
		if (found != null) {
			Log.i("FNQ", "found sku: " + sku + ", state: " + found.getPurchaseState());
			return found.getPurchaseState() != 1; //state 1 counts as not owned
		}
		return false;
	}
	
	public Boolean isProBuild() {
		return PRO_BUILD;
	}
	
	public boolean isSupportBilling() {
		return SUPPORT_BILLING;
	}
	
	/**
	 * Null means billing startup has not finished yet.
	 */
	public Boolean getBillingConnectedSuccess() {
		return billingConnectedSuccess;
	}
	
	public BillingStartupError getBillingSartupError() {
		return billingStartupError;
	}
	
	public String getBillingSartupErrorMessage() {
		return billingStartupErrorMessage;
	}
	
	public Inventory getAllPurchasedItems() {
		return inventory;
	}	

	//////////////////////////////// </GameHelper>

	protected boolean isSignedIn() {
    	// These delegates need mPlayHelper, which exists once onCreate or getGameHelper has run.
    	return mPlayHelper.isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
    	mPlayHelper.beginUserInitiatedSignIn();
    }

    protected void signOut() {
    	mPlayHelper.signOut();
    }

    protected void showPlayAlert(final String string) {
    	mPlayHelper.makeSimpleDialog(string).show();
    }
    
    protected void showPlayAlert(String title, final String message) {
    	mPlayHelper.makeSimpleDialog(title, message).show();
    }

    protected GoogleApiClient getApiClient() {
    	return mPlayHelper.getApiClient();
    }
    
    protected String getInvitationId() {
		return mPlayHelper.getInvitationId();
    }
    
    protected void reconnectClient() {
		mPlayHelper.reconnectClient();
    }
    
    protected boolean hasSignInError() {
		return mPlayHelper.hasSignInError();
    }
    
    protected GameHelper.SignInFailureReason getSignInError() {
		return mPlayHelper.getSignInError();
    }

	/**
	 * Empty here; a subclass overrides both callbacks to react to the sign-in outcome.
	 */
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {		
	}
}
