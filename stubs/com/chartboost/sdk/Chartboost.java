/*
 * Stand-in for the Chartboost SDK's entry point: one shared instance keeps the app id and
 * delegate from onCreate and the locations whose interstitial is cached. Cache and show ask
 * the delegate first; a load serves a placeholder ad when the app id and location are set and not
 * empty, else fails. A shown interstitial or more-apps page is dismissed at once (no user here).
 * Results are posted to the main looper.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	static final String DEFAULT_LOCATION = "Default";

	private static Chartboost shared;

	String appId;
	ChartboostDelegate delegate;
	final Set<String> cached = new HashSet<String>();

	/** What the delegate's age-gate question is about; nothing in the stand-in asks it. */
	public interface CBAgeGateConfirmation {
	}

	public static Chartboost sharedChartboost() {
		if (shared == null)
			shared = new Chartboost();
		return shared;
	}

	/**
	 * The app signature is ignored in this stub; the SDK sends it with its requests.
	 */
	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.appId = appId;
		this.delegate = delegate;
	}

	public void onStart(Activity activity) {
	}

	/** A session starts; no server is told here. */
	public void startSession() {
	}

	public void onStop(Activity activity) {
	}

	/** The host goes away: the cache and the delegate are dropped. */
	public void onDestroy(Activity activity) {
		cached.clear();
		delegate = null;
	}

	public void cacheInterstitial() {
		cacheInterstitial(DEFAULT_LOCATION);
	}

	public void cacheInterstitial(String location) {
		load(location, false);
	}

	public void showInterstitial() {
		showInterstitial(DEFAULT_LOCATION);
	}

	/** Shows the cached ad of the location, loading it first when there is none. */
	public void showInterstitial(final String location) {
		if (cached.contains(location)) {
			post(new Runnable() {
				public void run() {
					display(location);
				}
			});
		} else {
			load(location, true);
		}
	}

	public void showMoreApps() {
		final ChartboostDelegate d = delegate;
		if (d == null || !d.shouldRequestMoreApps())
			return;
		post(new Runnable() {
			public void run() {
				if (!hasId(appId)) {
					d.didFailToLoadMoreApps(CBError.CBImpressionError.INVALID_APP_ID);
					return;
				}
				d.didCacheMoreApps();
				if (d.shouldDisplayMoreApps()) {
					d.didShowMoreApps();
					d.didDismissMoreApps();
				}
			}
		});
	}

	private void load(final String location, final boolean thenShow) {
		final ChartboostDelegate d = delegate;
		if (d == null || !d.shouldRequestInterstitial(location))
			return;
		post(new Runnable() {
			public void run() {
				if (!hasId(appId)) {
					d.didFailToLoadInterstitial(location, CBError.CBImpressionError.INVALID_APP_ID);
				} else if (!hasId(location)) {
					d.didFailToLoadInterstitial(location, CBError.CBImpressionError.INVALID_LOCATION);
				} else {
					cached.add(location);
					d.didCacheInterstitial(location);
					if (thenShow)
						display(location);
				}
			}
		});
	}

	/** The delegate may refuse the display; the ad then stays cached. A shown ad is used up. */
	private void display(String location) {
		ChartboostDelegate d = delegate;
		if (d == null || !d.shouldDisplayInterstitial(location))
			return;
		cached.remove(location);
		d.didShowInterstitial(location);
		d.didDismissInterstitial(location);
	}

	private static boolean hasId(String id) {
		return id != null && id.length() > 0;
	}

	private static void post(Runnable result) {
		new Handler(Looper.getMainLooper()).post(result);
	}
}
