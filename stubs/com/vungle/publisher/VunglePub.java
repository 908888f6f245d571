/*
 * Stand-in for the Vungle SDK's entry point, one instance: init with a non-empty app id makes an
 * ad playable (onAdPlayableChanged(true)); playAd plays a playable ad, using it up
 * (onAdPlayableChanged(false), onAdStart, onAdEnd), and then the next ad becomes playable
 * (onAdPlayableChanged(true)). Listener calls are posted to the main looper.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();

	EventListener listener;
	private boolean playable = false;

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return instance;
	}

	/** Starts again: no ad is playable until the one fetched for this app id arrives. */
	public void init(Context context, String appId) {
		playable = false;
		if (appId != null && !appId.isEmpty())
			post(new Runnable() {
				public void run() {
					setPlayable(true);
				}
			});
	}

	public void setEventListener(EventListener listener) {
		this.listener = listener;
	}

	public boolean isAdPlayable() {
		return playable;
	}

	public void playAd() {
		if (!playable)
			return;
		playable = false;
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdPlayableChanged(false);
					listener.onAdStart();
					listener.onAdEnd();
				}
				setPlayable(true);
			}
		});
	}

	private void setPlayable(boolean isAdPlayable) {
		playable = isAdPlayable;
		if (listener != null)
			listener.onAdPlayableChanged(isAdPlayable);
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
