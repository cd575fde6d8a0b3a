/*
 * Holds Google Analytics trackers for the whole process; init creates the instance and inst()
 * returns it, or null before init has run. Each TrackerName gets a tracker on first request, built
 * from the one app id and cached in a map. sendEvent and sendScreen both go through APP_TRACKER
 * and only log a warning when no app id was given.
 */
package com.bravanor.play.analytics;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsManager {
	
	public static enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private Activity activity;
	private String analyticsAppId = null;
	
	private static AnalyticsManager inst;
	
	private AnalyticsManager(Activity a, String analyticsAppId) {
		super();
		this.activity = a;
		this.analyticsAppId = analyticsAppId;
	}
	
	public static void init(Activity a, String analyticsAppId) {
		inst= new AnalyticsManager(a, analyticsAppId);
	}
	
	public static AnalyticsManager inst() {
		return inst;
	}
	
	/**
	 * Synchronized, so concurrent first calls for the same name create only one tracker.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		
		// Without an app id APP_TRACKER returns null, and the send methods take that to mean
		// analytics is off.
		if (this.analyticsAppId == null && trackerId == TrackerName.APP_TRACKER) {
			return null;
		}
		
		
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
			Tracker t = analytics.newTracker(this.analyticsAppId);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	public void sendEvent(String category, String action) {
		sendEvent(category, action, null);
	}
	public void sendEvent(String category, String action, String label) {
		Tracker t= getTracker(TrackerName.APP_TRACKER);
		if (t== null) {
			Log.w("FNQ", "Analytics not set up");
			return;
		}
		HitBuilders.EventBuilder b= new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction(action);
		// The label is optional; the two-argument overload sends the event without one.
		if (label != null)
			b.setLabel(label);
		t.send(b.build());
	}

	/** send screen tracking event, named after the screen's class */
	public void sendScreen(Object screen) {
		Tracker t= getTracker(TrackerName.APP_TRACKER);
		if (t== null) {
			Log.w("FNQ", "Analytics not set up");
			return;
		}
		// For example, an instance of a class named GameActivity is reported as "GameActivity".
		t.setScreenName(screen.getClass().getSimpleName());
		t.send(new HitBuilders.AppViewBuilder().build());
	}
}
