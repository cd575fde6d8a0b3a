/* Stand-in for Google Analytics' Tracker (no analytics service here): each sent hit is written to android.util.Log
 * (tag "Analytics") with its type, the tracker's screen name and the hit's category, action and label. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String mTrackingId;
	private String mScreenName;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> params) {
		Log.i("Analytics", mTrackingId + " hit " + params.get("&t") + ": screen=" + mScreenName
				+ ", category=" + params.get("&ec") + ", action=" + params.get("&ea") + ", label=" + params.get("&el"));
	}
}
