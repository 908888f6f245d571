/*
 * Stand-in for the InMobi SDK's banner view: a plain view of one colour, sized by its layout
 * params. loadBanner answers later on the main looper: succeeded when its id is set and not empty,
 * else failed.
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class IMBanner extends View {
	/** The listener handed to the last banner, for a test to open the banner screen. */
	static IMBannerListener lastListener;

	private final String appId;
	/** The SDK's size code and refresh setting, kept; the stand-in loads only when asked. */
	final int adSize;
	int refreshInterval;
	private IMBannerListener listener;

	public IMBanner(Activity activity, String appId, int adSize) {
		super(activity);
		this.appId = appId;
		this.adSize = adSize;
		setBackgroundColor(Color.rgb(51, 153, 51));
	}

	public void setIMBannerListener(IMBannerListener bannerListener) {
		listener = bannerListener;
		lastListener = bannerListener;
	}

	public void setRefreshInterval(int interval) {
		refreshInterval = interval;
	}

	public void loadBanner() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null)
				return;
			if (appId != null && !appId.isEmpty())
				listener.onBannerRequestSucceeded(this);
			else
				listener.onBannerRequestFailed(this, IMErrorCode.INVALID_REQUEST);
		});
	}
}
