/* Stand-in for Google Play services' ConnectionResult (the real library is not served by any registry here):
 * carries the error code of a failed GoogleApiClient connection. */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
