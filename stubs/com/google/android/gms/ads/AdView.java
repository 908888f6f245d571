/*
 * Stand-in for the Google Mobile Ads SDK's banner view: a plain view of one solid colour, sized by
 * the layout params it is given. loadAd serves a placeholder ad for a non-empty ad unit id
 * (onAdLoaded), else fails with no fill (onAdFailedToLoad), posted to the main looper. A click on
 * the view opens its ad over the app (onAdOpened).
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

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
		setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (listener != null)
					listener.onAdOpened();
			}
		});
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Ignored in this stub, unlike the SDK, which sizes the banner by it.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Nothing to release here. */
	public void destroy() {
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
