/* Stand-in for Google Play services' ResultCallback (the real library is not served by any registry here). */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
