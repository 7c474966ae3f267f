// Stand-in for Google Play services analytics (not the real library).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final List<Tracker> trackers = new ArrayList<Tracker>();

	/**
	 * Ignores the context, which the real library uses.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(trackingId);
		trackers.add(tracker);
		return tracker;
	}

	public List<Tracker> getTrackers() {
		return trackers;
	}
}
