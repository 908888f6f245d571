/*
 * Stand-in for Google Analytics' tracker: send adds the protocol version, tracking id, screen name
 * and client id to a hit and queues it, unless the app opted out or the sample rate (a percentage,
 * applied by the client id) leaves this install out.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics analytics;
	private final String trackingId;
	private String screenName;
	private double sampleRate = 100;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void setSampleRate(double sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void send(Map<String, String> params) {
		if (analytics.getAppOptOut())
			return;
		String clientId = analytics.clientId();
		if (Math.floorMod(clientId.hashCode(), 10000) >= sampleRate * 100)
			return;
		Map<String, String> hit = new LinkedHashMap<String, String>();
		hit.put("&v", "1");
		hit.put("&tid", trackingId);
		hit.put("&cid", clientId);
		if (screenName != null)
			hit.put("&cd", screenName);
		hit.putAll(params);
		analytics.queue(hit);
	}
}
