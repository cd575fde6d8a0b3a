/* Stand-in for Google Play services' Status (the real library is not served by any registry here):
 * a status code; zero and below is success (GamesStatusCodes.STATUS_OK is 0). */
package com.google.android.gms.common.api;

public final class Status implements Result {

	private final int mStatusCode;

	public Status(int statusCode) {
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public boolean isSuccess() {
		return mStatusCode <= 0;
	}

	@Override
	public Status getStatus() {
		return this;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + mStatusCode + "}";
	}
}
