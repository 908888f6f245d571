/*
 * Stand-in for the Amazon Mobile Ads SDK's banner view: a plain view of one colour, sized by its
 * layout params. loadAd answers later on the main looper: onAdLoaded when an app key is set and
 * not empty, else onAdFailedToLoad. A click on the view expands the ad (onAdExpanded); the next
 * click closes the expanded ad (onAdCollapsed), alternating.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdLayout extends View implements Ad {
	private AdListener listener;
	private boolean expanded;

	public AdLayout(Activity activity) {
		super(activity);
		setBackgroundColor(Color.rgb(255, 153, 0));
		setOnClickListener(view -> {
			if (listener == null)
				return;
			expanded = !expanded;
			if (expanded)
				listener.onAdExpanded(this);
			else
				listener.onAdCollapsed(this);
		});
	}

	public void setListener(AdListener adListener) {
		listener = adListener;
	}

	/**
	 * This stub answers from the app key alone and makes no request, unlike the SDK, which fetches
	 * an ad over the network.
	 */
	public void loadAd(AdTargetingOptions options) {
		final String key = AdRegistration.appKey;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null)
				return;
			if (key != null && !key.isEmpty())
				listener.onAdLoaded(this, new AdProperties());
			else
				listener.onAdFailedToLoad(this, new AdError("no app key set"));
		});
	}

	/** Nothing to release here; an answer already on its way still arrives. */
	public void destroy() {
	}
}
