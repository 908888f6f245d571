/*
 * Stand-in for the Smaato SDK's banner view: a plain view of one solid colour, sized by the layout
 * params it is given. asyncLoadNewBanner tells the listener SUCCESS when both ids of its
 * AdSettings are set, else ERROR, posted to the main looper; with auto-reload on, it loads a new
 * banner every RELOAD_MILLIS while it stays in a window.
 */
package com.smaato.soma;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerView extends View {
	static final long RELOAD_MILLIS = 60000;

	AdListenerInterface listener;
	private final AdSettings adSettings = new AdSettings();
	private boolean autoReload = false;

	private final Runnable reload = new Runnable() {
		public void run() {
			if (autoReload && isAttachedToWindow())
				asyncLoadNewBanner();
		}
	};

	public BannerView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void setAutoReloadEnabled(boolean autoReload) {
		this.autoReload = autoReload;
	}

	public void setAdListener(AdListenerInterface listener) {
		this.listener = listener;
	}

	public void asyncLoadNewBanner() {
		final BannerStatus status = adSettings.publisherId != 0 && adSettings.adspaceId != 0
				? BannerStatus.SUCCESS : BannerStatus.ERROR;
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				listener.onReceiveAd(BannerView.this, status);
				if (autoReload)
					main.postDelayed(reload, RELOAD_MILLIS);
			}
		});
	}
}
