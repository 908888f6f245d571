/*
 * Stand-in for the Google Mobile Ads SDK's banner view: a plain view of one solid colour, sized by
 * the layout params it is given. loadAd serves a placeholder ad for a non-empty ad unit id
 * (onAdLoaded), else fails with no fill (onAdFailedToLoad), posted to the main looper. A click
 * (onAdOpened) happens only when a test calls the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	AdListener listener;
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		final boolean filled = adUnitId != null && !adUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (filled)
					listener.onAdLoaded();
				else
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}
}
