/*
 * Stand-in for the Amazon Mobile Ads SDK's banner view: a plain view of one colour, sized by its
 * layout params. loadAd answers later on the main looper: onAdLoaded when an app key is set and
 * not empty, else onAdFailedToLoad.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdLayout extends View implements Ad {
	/** The listener handed to the last layout, for a test to expand, collapse or dismiss. */
	static AdListener lastListener;

	private AdListener listener;

	public AdLayout(Activity activity) {
		super(activity);
		setBackgroundColor(Color.rgb(255, 153, 0));
	}

	public void setListener(AdListener adListener) {
		listener = adListener;
		lastListener = adListener;
	}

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
