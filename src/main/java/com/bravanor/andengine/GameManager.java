package com.bravanor.andengine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;
import android.widget.Toast;

import com.bravanor.andengine.entity.scene.BaseGameScene;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.andengine.ui.activity.BravanorGameActivity.BillingStartupError;
import com.bravanor.andengine.ui.activity.BravanorGameActivity.ScreenLength;
import com.bravanor.andengine.ui.play.GameHelper;
import com.bravanor.andengine.util.CloudLoadException;
import com.bravanor.andengine.util.CloudLoadException.CloudLoadError;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.NoEngineException;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.SavedState;
import com.bravanor.play.analytics.AnalyticsManager;
import com.bravanor.play.billing.Inventory;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.audio.music.MusicManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.util.FPSCounter;
import org.andengine.input.sensor.orientation.IOrientationListener;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * hook from game logic into activity functionality
 *
 */
public class GameManager {

	private static GameManager inst;

	private BravanorGameActivity activity;
	private String appPackage;
	private ArrayList<DifferedEvent> differedEvents = null;
	private PackageInfo pi = null;
	private Scene nextScene = null;
	private FPSCounter fpsCounter = new FPSCounter();
	/**
	 * a bit hacky but there is a small time when the engine is not created and
	 * we can get called, so we guarantee a valid camera dimension after the
	 * first time we get one
	 */
	private float cacheCamWidth = 480f;
	private float cacheCamHeight = 720f;

	public final static String OPT_CLOUD_SAVE = "cldsv";
	public final static boolean OPT_CLOUD_SAVE_DEF = false;

	public final static String CLOUD_STATE_FILE = "cld_game_";

	public final static String STATE_FILE = "game.xml";

	private String gameId;

	private HashMap<Integer, Boolean> readFromCloudThisSession;

	private GameManager() {
		readFromCloudThisSession = new HashMap<Integer, Boolean>();
	}

	public static GameManager getInst() {
		if (inst == null)
			inst = new GameManager();
		return inst;
	}

	public void registerActivity(BravanorGameActivity act, String appPackage,
			String gameId) {
		this.activity = act;
		this.appPackage = appPackage;
		this.gameId = gameId;
	}

	public Context getContext() {
		return activity;
	}

	public BravanorGameActivity getActivity() {
		return activity;
	}

	// billing helpers

	public boolean isSupportBilling() {
		return activity.isSupportBilling();
	}

	public Boolean getBillingConnectedSuccess() {
		return activity.getBillingConnectedSuccess();
	}

	public void requestPurchase(String sku) {
		activity.requestPurchase(sku);
	}

	public Boolean isProBuild() {
		return activity.isProBuild();
	}

	public boolean ownProduct(String chapter1Sku) {
		return activity.ownProduct(chapter1Sku);
	}

	public Inventory getAllPurchasedItems() {
		return activity.getAllPurchasedItems();
	}

	public BillingStartupError getBillingSartupError() {
		return activity.getBillingSartupError();
	}

	public String getBillingSartupErrorMessage() {
		return activity.getBillingSartupErrorMessage();
	}

	// file access helpers

	public String readFile(String key) {
		return activity.readFile(key);
	}

	public boolean saveFile(String key, String contents) {
		return activity.saveFile(key, contents);
	}

	public void deleteFile(String key) {
		activity.deleteFile(key);
	}

	public FPSCounter getFPSCounter() {
		return fpsCounter;
	}

	/**
	 * The package info is cached after the first successful lookup; if the name is not found it
	 * stays null, and getVersionName and getVersionCode then throw NullPointerException.
	 */
	public PackageInfo getPackageInfo() {
		if (pi == null) {
			PackageManager m = activity.getPackageManager();
			try {
				pi = m.getPackageInfo(appPackage, 0);
			} catch (NameNotFoundException e) {
				// SHOULD NEVER HAPPEN
			}
		}

		return pi;
	}

	public String getGameId() {
		return gameId;
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public String getStringResource(int id) {
		return activity.getResources().getString(id);
	}

	public String getStringResource(int id, Object... format) {
		if (format != null && format.length > 0) {
			return activity.getResources().getString(id, format);
		} else {
			return activity.getResources().getString(id);
		}
	}

	public Scene getScene() {
		return activity.getEngine().getScene();
	}

	public BaseGameScene getGameScene() {
		return (BaseGameScene) getScene();
	}

	public void setSceneNextTick(Scene newScenen) {
		nextScene = newScenen;
	}

	public void setTitleSceneNextTick() {
		setTitleSceneNextTick(null);
	}

	public void setTitleSceneNextTick(Object startupParam) {
		nextScene = activity.createTitleScene(startupParam);
	}

	/**
	 * Meant to be called from the game loop; a pending scene is kept until the engine exists, so
	 * it is applied on a later call.
	 */
	public void nextScene() {
		if (nextScene != null) {
			if (activity.getEngine() == null) {
				Log.w("FNQ", "engine is null");
				return;
			}
			AnalyticsManager.inst().sendScreen(nextScene);
			activity.getEngine().setScene(nextScene);
			nextScene = null;
		}
	}

	public ScreenLength getScreenLength() {
		return activity.getScreenLength();
	}

	public void setHUD(HUD h) {
		if (activity.getEngine() == null) {
			Log.w("FNQ", "engine is null");
			return;
		}
		activity.getEngine().getCamera().setHUD(h);
	}

	public void clearHUD() {
		if (activity.getEngine() == null) {
			Log.w("FNQ", "engine is null");
			return;
		}
		if (activity.getEngine().getCamera().getHUD() != null) {
			activity.getEngine().getCamera().getHUD().detachChildren();
		}
	}

	public MusicManager getMusicManager() {
		if (activity.getEngine() == null) {
			Log.w("FNQ", "engine is null");
			return null;
		}
		return activity.getEngine().getMusicManager();
	}

	public Camera getCamera() throws NoEngineException {
		if (activity.getEngine() == null) {
			// throw here so that we can stop the callers logic until the engine
			// is ready
			throw new NoEngineException();
		}
		return activity.getEngine().getCamera();
	}

	/**
	 * Returns the last known width, or 480 before the engine has ever reported one.
	 */
	public float getCameraWidth() {
		if (activity.getEngine() == null) {
			Log.w("FNQ", "engine is null");
			return cacheCamWidth;
		}
		cacheCamWidth = activity.getEngine().getCamera().getWidth();
		return cacheCamWidth;
	}

	public float getCameraHeight() {
		if (activity.getEngine() == null) {
			Log.w("FNQ", "engine is null");
			return cacheCamHeight;
		}
		cacheCamHeight = activity.getEngine().getCamera().getHeight();
		return cacheCamHeight;
	}

	public void enableOrientationSensor(IOrientationListener o) {
		if (activity.getEngine() != null)
			activity.getEngine().enableOrientationSensor(getContext(), o);
	}

	public void disableOrientationSensor() {
		if (activity.getEngine() != null)
			activity.getEngine().disableOrientationSensor(getContext());
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return activity.getVertexBufferObjectManager();
	}

	/**
	 * Toggles the child scene: if one is showing it is closed and the passed scene is ignored;
	 * otherwise the passed scene opens as a modal child.
	 */
	public void manageModalChildScene(org.andengine.entity.scene.Scene overlaySceneDialogue) {

		Scene current = getScene();
		if (current.hasChildScene()) {
			current.back();
		} else {
			// set the current scene of Camera as modal-sub-scene
			current.setChildScene(overlaySceneDialogue, false, true, true);
		}
	}

	public void rightAlignShapeInScene(RectangularShape e, float distfromRight) {
		float width = e.getWidthScaled();
		float posx =  getCameraWidth() - (width + distfromRight);
		e.setPosition(posx, e.getY());
	}

	public void centerShapeInScene(RectangularShape e) {
		float cameraCenter = (getCameraWidth() / 2f);
		float posx = cameraCenter - (e.getWidth() / 2f);
		e.setPosition(posx, e.getY());
	}

	public synchronized void addDifferedEvent(DifferedEvent e) {
		addDifferedEvent(e, false);
	}

	/**
	 * With onceOnly set, an event already in the list (as judged by equals) is not added again.
	 * Plain adds allow duplicates.
	 */
	public synchronized void addDifferedEvent(DifferedEvent e, boolean onceOnly) {
		if (differedEvents == null) {
			differedEvents = new ArrayList<DifferedEvent>();
		}

		if (onceOnly == false || differedEvents.contains(e) == false) {
			differedEvents.add(e);
		}
	}

	/**
	 * Returns a copy, so callers can iterate while other threads add events; returns null if no
	 * event was ever added.
	 */
	public synchronized ArrayList<DifferedEvent> getDifferedEvents() {
		if (differedEvents == null) {
			return null;
		}

		return ((ArrayList<DifferedEvent>) differedEvents.clone());
	}

	/**
	 * The copy and the clear happen under the same lock, so no event added in between is lost.
	 */
	public synchronized ArrayList<DifferedEvent> getAndClearDifferedEvents() {
		if (differedEvents == null) {
			return null;
		}

		ArrayList<DifferedEvent> _differedEvents = ((ArrayList<DifferedEvent>) differedEvents
				.clone());
		differedEvents.clear();
		return _differedEvents;
	}

	public synchronized void clearDifferedEvents() {
		if (differedEvents == null) {
			return;
		}
		differedEvents.clear();
	}

	// GOOGLE PLAY SERVICES
	
	public GameHelper getPlayGameHelper () {
		return activity.getGameHelper();
	}
	
	public GoogleApiClient getGoogleApiClient () {
		return getPlayGameHelper().getApiClient();
	}
	
	/**
	 * Are we currently attempting to connect to Google Play Services?
	 */
	public boolean isPlayConnecting () {
		return getPlayGameHelper().isConnecting();
	}
	
	/**
	 * Are we connected to Google Play Services
	 */
	public boolean isPlaySignedIn () {
		return getPlayGameHelper().isSignedIn();
	}
	
	/**
	 * initialise attempt to connect to Google Play Services
	 */
	public void playSignIn() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				getPlayGameHelper().beginUserInitiatedSignIn ();
			}
		});
	}
	
	public void playSignOut() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				getPlayGameHelper().signOut();
			}
		});
	}
	
	public void showAllLeaderBoards(final int REQUEST_LEADERBOARD) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGoogleApiClient()), REQUEST_LEADERBOARD);
			}
		});
	}
	
	public void showLeaderBoard(final int resourceId, final int REQUEST_LEADERBOARD) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGoogleApiClient(), getStringResource(resourceId)), REQUEST_LEADERBOARD);
			}
		});
	}
	
	public void postScore (int resourceId, long score) {
		postScore(resourceId, score, null, null);
	}
	
	/**
	 * if connected to Google Play Services, post the users high score to the designated leader board
	 * @param resourceId the id of the leader board as pulled in from R
	 * @param score the score the user achieved
	 * @param scoreMessage message to show user if the score was posted (null for no message)
	 * @param noscoreMessage message to show user if the the score was not posted (null for no message)
	 */
	public void postScore (int resourceId, long score, String scoreMessage, String noscoreMessage) {
		if(isPlaySignedIn()) {
			Games.Leaderboards.submitScore(getGoogleApiClient(), getStringResource(resourceId), score);
			if(scoreMessage != null)
				toast(scoreMessage, Toast.LENGTH_SHORT);
		} else if (noscoreMessage != null) {
			toast(noscoreMessage, Toast.LENGTH_SHORT);
		}
	}
	
	public void showAchievementBoard (final int REQUEST_ACHEIVEMENTS) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.startActivityForResult(
						Games.Achievements.getAchievementsIntent(getGoogleApiClient()),
						REQUEST_ACHEIVEMENTS);
			}
		});
	}

	/**
	 * submit achievements to Google Play Services
	 * @param resourceId id of achievement as defined in R
	 */
	public void achievementUnlock (int resourceId) {
		if (!isPlaySignedIn()) {
			Log.w("FNQ", "Achievement not registed: No connection to Google Play Services");
			return;
		}
		Games.Achievements.unlock(getGoogleApiClient(), getStringResource(resourceId));		
	}
	
	/**
	 * begin or increment progress to achievement on Google Play
	 * @param resourceId id of achievement as defined in R
	 * @param stepsToAdd number of steps to be added to the achievement (must be greater than zero)
	 */
	@SuppressWarnings("deprecation")
	public void achievementIncrement (int resourceId, int stepsToAdd) {
		if (!isPlaySignedIn()) {
			Log.w("FNQ", "Achievement not registed: No connection to Google Play Services");
			return;
		}
		// Step counts of zero or less are ignored without a warning.
		if(stepsToAdd > 0)
			Games.Achievements.increment(getGoogleApiClient(), getStringResource(resourceId), stepsToAdd);
	}
	
	/**
	 * load achievements from Google Play
	 * @return PendingResult which is fulfilled when loaded, or null if not connected
	 */
	public PendingResult<Achievements.LoadAchievementsResult> loadAchievement () {
		if (!isPlaySignedIn()) {
			return null;
		}
		return Games.Achievements.load(getGoogleApiClient(), false);
	}
	
	/**
	 * load a players score for the specified leaderboard
	 * @param resourceId the leaderboard id as defined in R
	 * @return PendingResult which is fulfilled when loaded, or null if not connected
	 */
	public PendingResult<Leaderboards.LoadPlayerScoreResult> loadPlayHighScore(int resourceId) {
		if(!isPlaySignedIn())
			return null;
		
		// The 2 and 0 are the time span and collection constants passed straight to the Games API.
		return Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getGoogleApiClient(), getStringResource(resourceId), 2, 0);
	}
	
	
	/**
	 * show a toast on the UI thread
	 */
	public void toast(final String str, final int length) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, str, length).show();
			}
		});
	}

	// GAME STATE / SAVE //

	public enum LoadOption {
		FORCE_LOCAL_LOAD, FORCE_CLOUD_LOAD
	}

	/**
	 * get the saved state if it exists
	 */
	public SavedState getSavedState() {
		return getSavedState(-1, null);
	}

	public SavedState getSavedState(int saveSlot) {
		return getSavedState(saveSlot, null);
	}

	/**
	 * get the saved state if it exists merged the state from local and cloud
	 * save
	 * 
	 * @param saveSlot
	 */
	public SavedState getSavedState(int saveSlot, LoadOption opt) {

		// state unrelated to the cloud save, load games do this always so we
		// know we will have a local version
		final boolean forceLocal = opt != null
				&& opt == LoadOption.FORCE_LOCAL_LOAD;

		final boolean forceCloud = opt != null
				&& opt == LoadOption.FORCE_CLOUD_LOAD;

		final String localStateXML = readFile(getGameStateFilenm(saveSlot));

		SavedState localState = null;

		if (localStateXML != null)
			localState = new SavedState(localStateXML);

		if (forceLocal) {
			// Marking the slot as decided stops a later call in this session from reading the
			// cloud for it.
			declineCloudSave(saveSlot); // local state forces no cloud load, we
										// don't overwrite whats in memory
			Log.d("FNQ", "getSavedState: force local");
			return localState;
		}

		// apply cloud save
		if (getPlayGameHelper().isCloadSaving() == false
				|| Options.getInst().getOptionAsBool(OPT_CLOUD_SAVE,
						OPT_CLOUD_SAVE_DEF) == false
				|| readFromCloudThisSession.get(saveSlot) != null) {
			Log.d("FNQ", "getSavedState: default local");
			declineCloudSave(saveSlot); // don't read from cloud, just use local
										// (can return null)
			return localState;
		}

		// Checked after the session check, so a slot already decided never throws a sign-in error.
		if (!isPlaySignedIn()) {
			// cloud enabled but we're not signed in
			declineCloudSave(saveSlot);
			// The slot is marked as decided before throwing, so asking again this session returns
			// the local state instead of throwing again.
			throw new CloudLoadException(CloudLoadError.SIGNIN);
		}

		CloudLoadRunnable r = new CloudLoadRunnable(saveSlot);
		// wait for or timeout the cloud sync.
		awaitCload(r);

		SavedState cloudState = null;

		// On a timeout the worker may still be running, so the state can be null here and the game
		// falls back as if no cloud save exists.
		if (r.getState() != null) {
			String cloudStateXML = r.getState();
			if (cloudStateXML != null) {
				cloudState = new SavedState(cloudStateXML);
				// A cloud save that fails to parse is handled the same as a missing one.
				if (cloudState.isError()) {
					// if we have an error just treat it as null for decision
					// making below
					cloudState = null;
				}
			}
		}

		// A forced cloud load returns null when the cloud has nothing readable; the local file is
		// then left as it is.
		if (forceCloud) {
			Log.d("FNQ", "getSavedState: force cloud or no local");
			acceptCloudSave(saveSlot, cloudState);
			return cloudState;
		}

		// With no usable local save, cloud wins even when it is null; acceptCloudSave skips the
		// file write on null, so the local file is kept.
		if (localState == null || localState.isError()) {
			Log.d("FNQ", "getSavedState: force cloud or no local");
			acceptCloudSave(saveSlot, cloudState);
			return cloudState;
		}

		if (cloudState == null) {
			declineCloudSave(saveSlot);
			Log.d("FNQ", "getSavedState: default local");
			return localState;
		}

		// UUIDs differ or one is missing: a missing local UUID lets cloud win, two different UUIDs
		// are a conflict for the caller to settle, and a missing cloud UUID lets local win.
		if (localState.getUUID() == null || cloudState.getUUID() == null
				|| localState.getUUID().equals(cloudState.getUUID()) == false) {
			if (localState.getUUID() == null) {
				// local has no uuid, cloud wins
				Log.d("FNQ",
						"getSavedState: no uuid, cloud wins");
				acceptCloudSave(saveSlot, cloudState);
				return cloudState;
			} else if (cloudState.getUUID() != null) {
				Log.d("FNQ",
						"getSavedState: local != cloud - user to choose");
				// different uuids, void (BAD!!)
				throw new CloudLoadException(
						CloudLoadError.LOCAL_CLOUD_CONFLICT, localState,
						cloudState);
			} else {
				Log.d("FNQ",
						"getSavedState: no uuid, local wins");
				// cloud has no uuid, local wins
				declineCloudSave(saveSlot);
				return localState;
			}
		}

		// same game on both sides, the most recently modified one wins
		if (localState.getLastModifiedTimestamp() != null
				&& cloudState.getLastModifiedTimestamp() != null) {
			// On equal timestamps local wins, so an unchanged game is not rewritten from the
			// cloud.
			if (localState.getLastModifiedTimestamp() >= cloudState
					.getLastModifiedTimestamp()) {
				Log.d("FNQ",
						"getSavedState: same game, local wins");
				declineCloudSave(saveSlot);
				return localState;
			} else {
				Log.d("FNQ",
						"getSavedState: same game, cloud wins");
				acceptCloudSave(saveSlot, cloudState);
				return cloudState;
			}
		}

		// issue, shouldnt happen in this state
		Log.w("FNQ",
				"getSavedState: Cant determine local/cloud from timestamp. Going with cloud.");
		// Reached when the UUIDs match but either timestamp is null; cloud is taken and written
		// over the local file.
		acceptCloudSave(saveSlot, cloudState);
		return cloudState;
	}

	// commit the cloud save to memory and file
	void acceptCloudSave(int saveSlot, SavedState state) {
		// Marking the slot means getSavedState uses only the local file for the rest of the
		// session, and the file now holds the cloud copy.
		this.readFromCloudThisSession.put(saveSlot, true);
		if (state != null) {
			saveFile(getGameStateFilenm(saveSlot), state.getXML());
		}
	}

	void declineCloudSave(int saveSlot) {
		this.readFromCloudThisSession.put(saveSlot, true);
	}

	/**
	 * reset so we can reread on a scene load (or world nav)
	 */
	public void resetCloudSaveSession() {
		this.readFromCloudThisSession.clear();
	}

	public void saveGameState() {
		saveGameState(false);
	}

	/**
	 * store the state of the current scene to allow resuming later
	 */
	public void saveGameState(boolean waitForCloud) {
		Scene scene = null;
		if (activity.getEngine() != null) {
			scene = activity.getEngine().getScene();
		} else {
			Log.w("FNQ", "engine is null");
			return;
		}

		if (scene == null || !(scene instanceof BaseGameScene)) {
			return;
		}

		BaseGameScene gameScene = ((BaseGameScene) scene);
		final long currentTime = System.currentTimeMillis();
		final long tick = gameScene.getTick();
		String state = gameScene.getSaveState(currentTime, tick);
		if (state != null) {
			final int saveSlot = gameScene.getSaveSlot();
			
			saveFile(getGameStateFilenm(saveSlot), state.toString());
			// The local file is always written first; the cloud upload runs only when cloud saving
			// is enabled in both the helper and the options and the caller asked to wait.
			if (getPlayGameHelper().isCloadSaving() == false
					|| Options.getInst().getOptionAsBool(OPT_CLOUD_SAVE, OPT_CLOUD_SAVE_DEF) == false
					|| waitForCloud == false) {
				return;
			}

			if (!isPlaySignedIn()) {
				// cloud enabled but we're not signed in
				toast("Cloud save failed - sign in to Google Play", Toast.LENGTH_SHORT);
				return;
			}

			// The wall-clock time is passed in but only the tick goes into the snapshot metadata,
			// as played time.
			CloudSaveRunnable r = new CloudSaveRunnable(state, saveSlot, currentTime, tick);
			awaitCload(r);

		} else {
			return;
		}
	}

	public void deleteSavedState() {
		deleteSavedState(-1);
	}

	/**
	 * forget the saved state for this scene
	 */
	public void deleteSavedState(int saveSlot) {
		deleteFile(getGameStateFilenm(saveSlot));
	}

	/**
	 * Shared by the cloud workers: run() sets done on every exit path, and awaitCload polls it
	 * from another thread.
	 */
	abstract class DoneRunnable implements Runnable {
		volatile boolean done = false;
		protected CloudLoadError error;

		boolean isDone() {
			return done;
		}

		CloudLoadError getError() {
			return error;
		}

	}

	class CloudLoadRunnable extends DoneRunnable {

		private int saveSlot;
		private String state;

		CloudLoadRunnable(int saveSlot) {
			this.saveSlot = saveSlot;
		}

		@Override
		public void run() {

			// Open the Snapshot
			OpenSnapshotResult open = Games.Snapshots
					.open(getGoogleApiClient(), getSnaphotName(saveSlot), true)
					.await();

			Snapshot snapshot = processSnapshotOpenResult(open, 0);

			if (snapshot == null) {
				// A CloudLoadError here makes awaitCload throw in the waiting thread.
				error = CloudLoadError.OPEN;
				done = true;
				return;
			}

			try {
				// Read the byte content of the saved game.
				byte[] data = snapshot.getSnapshotContents().readFully();
				state = new String(data, "utf-8");
			} catch (Exception e) {
				Log.e("FNQ",
						"Error loading game from snapshot", e);
				error = CloudLoadError.READ;
				done = true;
				return;
			} finally {
				// read only: the snapshot is closed without a commit
				Games.Snapshots.discardAndClose(getGoogleApiClient(), snapshot);
			}
			// done is set before the toast, so the waiting thread can return as soon as the state
			// is stored.
			done = true;

			toast("Game loaded from cloud", Toast.LENGTH_SHORT);
		}

		String getState() {
			return state;
		}

	}

	/**
	 * Save errors are shown as toasts and never set the error field, so a failed cloud save does
	 * not throw from saveGameState.
	 */
	class CloudSaveRunnable extends DoneRunnable {

		private int saveSlot;
		private String state;
		private long syncTime;
		private long syncTick;

		CloudSaveRunnable(String state, int saveSlot, long syncTime, long syncTick) {
			this.state = state;
			this.saveSlot = saveSlot;
			this.syncTime = syncTime;
			this.syncTick = syncTick;
		}

		@Override
		public void run() {

			// Open the Snapshot
			Snapshots.OpenSnapshotResult open = Games.Snapshots
					.open(getGoogleApiClient(), getSnaphotName(saveSlot), true)
					.await();

			// getStatus().isSuccess is true if the snapshot was opened,
			// created, and/or resolved a conflict successfully.
			if (!open.getStatus().isSuccess()) {
				Log.w("FNQ",
						"Couldn't open snapshot: " + open.getStatus());
				toast("Cloud save failed - couldn't connect", Toast.LENGTH_SHORT);
				done = true;
				return;
			}
			Snapshot snapshot = open.getSnapshot();

			try {
				// Write data to the Snapshot.
				snapshot.getSnapshotContents()
						.writeBytes(state.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
			}

			// Finalize and commit the changes to the Snapshot
			SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
					.fromMetadata(snapshot.getMetadata())
					.setPlayedTimeMillis(syncTick).build();
			Snapshots.CommitSnapshotResult commit = Games.Snapshots
					.commitAndClose(getGoogleApiClient(), snapshot,
							metadataChange).await();
			if (!commit.getStatus().isSuccess()) {
				Log.w("FNQ",
						"Failed to commit Snapshot: " + commit.getStatus());
				toast("Cloud save failed - couldn't commit", Toast.LENGTH_SHORT);
			}
			done = true;
		}

	}

	/**
	 * Blocks the caller for up to 100 ms plus 32 polls of 100 ms, about 3.3 seconds. On timeout
	 * the worker thread keeps running and may still finish and write later.
	 */
	private void awaitCload(DoneRunnable r) {
		// run the sync on a worker thread and poll until it is done or times out
		Thread t = new Thread(r);
		t.start();

		int maxWaitTicks = 32;
		try {
			// initial delay before polling
			Thread.sleep((long) (100));
			// With the 100 ms initial sleep, the total wait is at most 3.3 s: 100 + 32 × 100 ms.
			while (r.isDone() == false && maxWaitTicks > 0) {
				maxWaitTicks--;
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
		}

		if (r.isDone() == false) {
			Log.w("FNQ", "cloud sync timeout");
		}

		// Read even after a timeout, so an error set late by a still-running worker can be missed.
		if (r.getError() != null) {
			throw new CloudLoadException(r.getError());
		}
	}

	/**
	 * Slot -1 is the default slot and gets no suffix; slot 2 gives CLOUD_STATE_FILE + gameId +
	 * "_2".
	 */
	private String getSnaphotName(int saveSlot) {
		String n = CLOUD_STATE_FILE + gameId;

		if (saveSlot != -1) {
			n += "_" + saveSlot;
		}
		return n;
	}

	/**
	 * Slot -1 maps to "game.xml"; slot 3 maps to "3-game.xml".
	 */
	public static String getGameStateFilenm(int saveSlot) {
		if (saveSlot == -1) {
			return STATE_FILE;
		}

		return saveSlot + "-" + STATE_FILE;
	}	
	
	// Conflict resolution for when two snapshots have been created with
	// the same title.
	private final static int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

	/**
	 * Blocking calls only: this must run off the UI thread. retryCount is raised before the check,
	 * so starting from 0 gives at most 3 resolve attempts, counting the recursive calls.
	 */
	Snapshot processSnapshotOpenResult(
			Snapshots.OpenSnapshotResult result, int retryCount) {
		Snapshot mResolvedSnapshot = null;
		retryCount++;
		int status = result.getStatus().getStatusCode();

		Log.i("FNQ", "Save Result status: " + status);

		// CONTENTS_UNAVAILABLE still returns the snapshot, so the caller's read may fail and
		// report a READ error.
		if (status == GamesStatusCodes.STATUS_OK) {
			return result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
			// Make the data from the most recent version available.
			return result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			// There was a conflict. Fix and update data.

			// Resolve between conflicts by selecting the newest of the
			// conflicting snapshots.
			Snapshot mSnapshot = result.getSnapshot();
			Snapshot mConflictSnapshot = result.getConflictingSnapshot();

			Snapshot snapshot = mSnapshot;

			// Picks the newer of the two snapshots; on equal timestamps the one already open is
			// kept.
			if (mSnapshot.getMetadata().getLastModifiedTimestamp() < mConflictSnapshot
					.getMetadata().getLastModifiedTimestamp()) {
				snapshot = mConflictSnapshot;
			}

			PendingResult<Snapshots.OpenSnapshotResult> open = Games.Snapshots
					.resolveConflict(getGoogleApiClient(),
							result.getConflictId(), snapshot);

			OpenSnapshotResult rslt = open.await();

			// Try again until maximum retries is reached; the last resolve is still taken unless it
			// reports another conflict.
			if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES
					|| rslt.getStatus().getStatusCode() != GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
				// The resolve result may itself report another conflict, so it goes through the
				// same checks again.
				return processSnapshotOpenResult(rslt, retryCount);
			} else {
				Log.e("FNQ",
						"Could not resolve snapshot conflicts");
				// called from a worker thread, so the toast is posted to the UI thread
				toast("Could not resolve snapshot conflicts",
						Toast.LENGTH_LONG);
				mResolvedSnapshot = null;
				return mResolvedSnapshot;
			}
		}
		// Any other status gives null, which the loader reports as an OPEN error.
		return null;
	}
}
