/*
 * Stand-in for Google Analytics (its collection server can't be reached): one instance per
 * application holds the queue of hits, the dry run and opt-out flags and the client id kept per
 * install (shared preferences). A dispatch writes each queued hit's payload to the log (tag GAv4)
 * as sent, or in dry run as not sent, and empties the queue; a queued hit is dispatched by itself
 * after the local dispatch period (seconds; 0 or less: only on request).
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GoogleAnalytics {
	private static final String TAG = "GAv4";
	private static GoogleAnalytics instance;

	private final Context context;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private int dispatchPeriod = 1800;
	private boolean dispatchPending;
	private boolean dryRun;
	private boolean optOut;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static GoogleAnalytics getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application)
			instance = new GoogleAnalytics(application);
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
	}

	public boolean isDryRunEnabled() {
		return dryRun;
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public boolean getAppOptOut() {
		return optOut;
	}

	public void setAppOptOut(boolean optOut) {
		this.optOut = optOut;
	}

	public void dispatchLocalHits() {
		for (Map<String, String> hit : hits)
			Log.i(TAG, (dryRun ? "Dry run, hit not sent: " : "Sent hit: ") + payload(hit));
		hits.clear();
	}

	String clientId() {
		SharedPreferences preferences = context.getSharedPreferences("gaInstallData", Context.MODE_PRIVATE);
		String clientId = preferences.getString("clientId", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();
			preferences.edit().putString("clientId", clientId).apply();
		}
		return clientId;
	}

	void queue(Map<String, String> hit) {
		hits.add(hit);
		if (dispatchPeriod > 0 && !dispatchPending) {
			dispatchPending = true;
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					dispatchPending = false;
					dispatchLocalHits();
				}
			}, dispatchPeriod * 1000L);
		}
	}

	/** The hit as a Measurement Protocol payload: name=value pairs, values URL-encoded. */
	private static String payload(Map<String, String> hit) {
		StringBuilder payload = new StringBuilder();
		for (Map.Entry<String, String> param : hit.entrySet())
			payload.append(payload.length() == 0 ? "" : "&").append(param.getKey().substring(1)).append('=')
					.append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
		return payload.toString();
	}
}
