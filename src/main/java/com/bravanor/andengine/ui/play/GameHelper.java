package com.bravanor.andengine.ui.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;

/**
 * Google Play games sign-in: builds the client for the requested clients, connects silently on start,
 * signs in when the user asks, and tells the listener how each sign-in ended.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Bit flags, combined with |. For example CLIENT_GAMES | CLIENT_SNAPSHOT is 9, and setup then
	 * adds both Games.API and Drive.API.
	 */
	public static final int CLIENT_GAMES = 1, CLIENT_SNAPSHOT = 8;

	/** request code of a sign-in resolution */
	public static final int RC_RESOLVE = 9001;

	/** connection hint key of a multiplayer invitation (Multiplayer.EXTRA_INVITATION) */
	static final String EXTRA_INVITATION = "invitation";

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	public static class SignInFailureReason {
		/**
		 * Stands for a failure that came with no activity result.
		 */
		public static final int NO_ACTIVITY_RESULT_CODE = -100;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
		}

		public SignInFailureReason(int serviceErrorCode) {
			this(serviceErrorCode, NO_ACTIVITY_RESULT_CODE);
		}
	}

	Activity mActivity;
	int mRequestedClients;
	GoogleApiClient mClient = null;
	GameHelperListener mListener = null;

	/**
	 * Volatile so that isConnecting sees the latest value whichever thread asks.
	 */
	volatile boolean mConnecting = false;
	boolean mUserInitiatedSignIn = false;
	SignInFailureReason mSignInFailureReason = null;
	String mInvitationId = null;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	/** builds the client for the requested clients and remembers the listener */
	public void setup(GameHelperListener listener) {
		mListener = listener;
		GoogleApiClient.Builder b = new GoogleApiClient.Builder(mActivity, this, this);
		if ((mRequestedClients & CLIENT_GAMES) != 0)
			b.addApi(Games.API);
		if ((mRequestedClients & CLIENT_SNAPSHOT) != 0)
			b.addApi(Drive.API);
		// setup must run before onStart, onStop, beginUserInitiatedSignIn, signOut and
		// reconnectClient, since they use mClient without a null check.
		mClient = b.build();
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isCloadSaving() {
		return (mRequestedClients & CLIENT_SNAPSHOT) != 0;
	}

	public boolean isSignedIn() {
		return mClient != null && mClient.isConnected();
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	/** connects silently: succeeds only for a player already signed in */
	public void onStart(Activity act) {
		// The activity is replaced on every start so that makeSimpleDialog builds on the current
		// one.
		mActivity = act;
		// A second onStart, or one during a connect, starts no second connect.
		if (mClient.isConnected() || mConnecting)
			return;
		mConnecting = true;
		mClient.connect();
	}

	public void onStop() {
		if (mClient.isConnected())
			mClient.disconnect();
		// Cleared even when not connected, so a connect cut short by a stop does not block the
		// next onStart.
		mConnecting = false;
	}

	/** starts a sign-in the user asked for */
	public void beginUserInitiatedSignIn() {
		// Already connected: the listener hears of success at once and no connect is made.
		if (mClient.isConnected()) {
			notifyListener(true);
			return;
		}
		// A request during a connect is dropped, not queued, and the listener is not called.
		if (mConnecting) {
			Log.w("FNQ", "beginUserInitiatedSignIn while already connecting");
			return;
		}
		mUserInitiatedSignIn = true;
		// Earlier failures are forgotten, so hasSignInError speaks only of this attempt.
		mSignInFailureReason = null;
		mConnecting = true;
		mClient.connect(GoogleApiClient.SIGN_IN_MODE_REQUIRED);
	}

	public void signOut() {
		if (!mClient.isConnected())
			return;
		// Games.signOut is given the still-connected client, so it must come before disconnect.
		Games.signOut(mClient);
		mClient.disconnect();
		mConnecting = false;
	}

	public void reconnectClient() {
		mConnecting = true;
		if (mClient.isConnected())
			mClient.reconnect();
		else
			mClient.connect();
	}

	/** finishes a sign-in resolution: RESULT_OK signs in again, anything else ends the sign-in as failed */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Other request codes are ignored, so the caller can pass every activity result through
		// here.
		if (requestCode != RC_RESOLVE)
			return;
		if (responseCode == Activity.RESULT_OK) {
			mConnecting = true;
			mClient.connect(GoogleApiClient.SIGN_IN_MODE_REQUIRED);
		} else {
			mConnecting = false;
			mUserInitiatedSignIn = false;
			// The reason keeps the resolution's result code, for example RESULT_CANCELED (0) when
			// the user backs out.
			mSignInFailureReason = new SignInFailureReason(ConnectionResult.SIGN_IN_REQUIRED, responseCode);
			notifyListener(false);
		}
	}

	public AlertDialog makeSimpleDialog(String text) {
		return new AlertDialog.Builder(mActivity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}

	public AlertDialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mConnecting = false;
		mUserInitiatedSignIn = false;
		mSignInFailureReason = null;
		// With no hint, or no invitation in it, the id becomes null; each connect replaces the id
		// of the last one.
		mInvitationId = connectionHint == null ? null : connectionHint.getString(EXTRA_INVITATION);
		notifyListener(true);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once with a plain connect; the listener hears nothing until that connect
		// ends.
		mConnecting = true;
		mClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mConnecting = false;
		// a silent connect that fails is not an error to show; a sign-in the user asked for keeps its reason
		if (mUserInitiatedSignIn)
			mSignInFailureReason = new SignInFailureReason(result.getErrorCode());
		// Cleared after use, so a later failed silent connect records no reason.
		mUserInitiatedSignIn = false;
		notifyListener(false);
	}

	void notifyListener(boolean success) {
		// Without a listener, that is before setup, outcomes are dropped.
		if (mListener == null)
			return;
		if (success)
			mListener.onSignInSucceeded();
		else
			mListener.onSignInFailed();
	}
}
