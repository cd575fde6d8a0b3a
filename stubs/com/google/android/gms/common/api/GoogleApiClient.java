/* Stand-in for Google Play services' GoogleApiClient (the real library is not served by any registry here).
 * There is no account picker: connect(SIGN_IN_MODE_REQUIRED), used for a sign-in the user started, signs in
 * the local player; a plain connect() succeeds only if that player signed in earlier in this process and has
 * not signed out (Games.signOut), otherwise it fails with ConnectionResult.SIGN_IN_REQUIRED.
 * Callbacks run synchronously on the thread that calls connect()/reconnect(). */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public static final int SIGN_IN_MODE_REQUIRED = 1;
	public static final int SIGN_IN_MODE_OPTIONAL = 2;

	/** the one player of this device */
	static final String LOCAL_PLAYER_ID = "local_player";

	/** player signed in in this process, null when signed out */
	private static String sSignedInPlayer = null;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final ConnectionCallbacks mCallbacks;
		private final OnConnectionFailedListener mFailedListener;
		private final List<Api> mApis = new ArrayList<Api>();

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			mCallbacks = callbacks;
			mFailedListener = failedListener;
		}

		public Builder addApi(Api api) {
			mApis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(mApis, mCallbacks, mFailedListener);
		}
	}

	private final List<Api> mApis;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private volatile boolean mConnecting = false;
	private volatile String mPlayerId = null;

	GoogleApiClient(List<Api> apis, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mApis = new ArrayList<Api>(apis);
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public void connect() {
		connect(SIGN_IN_MODE_OPTIONAL);
	}

	public void connect(int signInMode) {
		if (isConnected() || mConnecting)
			return;
		mConnecting = true;
		String player;
		synchronized (GoogleApiClient.class) {
			if (signInMode == SIGN_IN_MODE_REQUIRED && sSignedInPlayer == null) {
				Log.i("GoogleApiClient", "sign-in (stand-in, no account picker): " + LOCAL_PLAYER_ID);
				sSignedInPlayer = LOCAL_PLAYER_ID;
			}
			player = sSignedInPlayer;
		}
		mPlayerId = player;
		mConnecting = false;
		if (player != null) {
			if (mCallbacks != null)
				mCallbacks.onConnected(null);
		} else {
			if (mFailedListener != null)
				mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
		}
	}

	public void disconnect() {
		mPlayerId = null;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public boolean isConnected() {
		return mPlayerId != null;
	}

	public boolean hasConnectedApi(Api api) {
		return isConnected() && mApis.contains(api);
	}

	/** Stand-in only (used by the games stand-ins): the connected player's id, null when not connected. */
	public String getConnectedPlayerId() {
		return mPlayerId;
	}

	/** Stand-in only (used by Games.signOut and the tests' driver): forgets the process's sign-in. */
	public static synchronized void clearSignIn() {
		sSignedInPlayer = null;
	}
}
