/* Stand-in for Google Play services' PendingResult (the real library is not served by any registry here):
 * the stand-in services compute their result at once, so await() returns it on any thread without the main
 * looper, and setResultCallback() calls the callback synchronously on the caller's thread. */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	public R await() {
		return mResult;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(mResult);
	}
}
