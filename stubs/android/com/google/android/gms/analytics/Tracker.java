// Stand-in for Google Play services analytics (not the real library): hits are only recorded.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final String trackingId;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private boolean exceptionReporting;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Only stores the flag; the real tracker installs an uncaught exception handler.
	 */
	public void enableExceptionReporting(boolean enable) {
		exceptionReporting = enable;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		hits.add(hit);
	}

	public List<Map<String, String>> getHits() {
		return hits;
	}

	public boolean isExceptionReportingEnabled() {
		return exceptionReporting;
	}

	public String getScreenName() {
		return screenName;
	}
}
