/*
 * Stand-in for the Google Mobile Ads SDK's interstitial: loadAd serves a placeholder ad for a
 * non-empty ad unit id (isLoaded() true, onAdLoaded), else fails with no fill (onAdFailedToLoad);
 * show of a loaded ad uses it up and calls onAdOpened, then onAdClosed, as no user is here to
 * close it. Listener calls are posted to the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	AdListener listener;
	private String adUnitId;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		final boolean filled = adUnitId != null && !adUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (filled) {
					loaded = true;
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdOpened();
				listener.onAdClosed();
			}
		});
	}
}
