/*
 * Stand-in for the MoPub SDK's interstitial: load makes it ready, a moment later (posted to the
 * main looper), for an ad unit id that is set and not empty; show shows it and uses it up.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private boolean ready;

	public interface MoPubInterstitialListener {
		void OnInterstitialLoaded();

		void OnInterstitialFailed();
	}

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void load() {
		handler.post(new Runnable() {
			public void run() {
				ready = adUnitId != null && adUnitId.length() > 0;
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	/** As no user is here to look at it, the shown ad is closed at once. */
	public void show() {
		ready = false;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		ready = false;
	}
}
