/*
 * Stand-in for the InMobi SDK's banner view: a plain view of one colour, sized by its layout
 * params. loadBanner answers later on the main looper: succeeded when its id is set and not empty,
 * else failed. A click on the view opens the banner screen over the app (onShowBannerScreen).
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class IMBanner extends View {
	private final String appId;
	private IMBannerListener listener;

	public IMBanner(Activity activity, String appId, int adSize) {
		super(activity);
		this.appId = appId;
		setBackgroundColor(Color.rgb(51, 153, 51));
		setOnClickListener(view -> {
			if (listener != null)
				listener.onShowBannerScreen(this);
		});
	}

	public void setIMBannerListener(IMBannerListener bannerListener) {
		listener = bannerListener;
	}

	/**
	 * Ignored: unlike InMobi's banner, this stub never refreshes.
	 */
	public void setRefreshInterval(int interval) {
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
