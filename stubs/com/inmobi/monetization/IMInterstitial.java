/*
 * Stand-in for the InMobi SDK's interstitial. loadInterstitial moves INIT to LOADING, then later
 * (on the main looper) to READY with onInterstitialLoaded when its id is set and not empty, else
 * back to INIT with onInterstitialFailed. show uses a READY ad up (INIT) and tells the listener
 * the screen was shown, then dismissed.
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IMInterstitial {
	public enum State {
		INIT, LOADING, READY
	}

	/** The interstitial made last, for a test to read its state. */
	static IMInterstitial last;

	private final String appId;
	private IMInterstitialListener listener;
	private State state = State.INIT;

	public IMInterstitial(Activity activity, String appId) {
		this.appId = appId;
		last = this;
	}

	public void setIMInterstitialListener(IMInterstitialListener interstitialListener) {
		listener = interstitialListener;
	}

	public State getState() {
		return state;
	}

	/** A load already under way is not started again. */
	public void loadInterstitial() {
		if (state == State.LOADING)
			return;
		state = State.LOADING;
		post(() -> {
			if (appId != null && !appId.isEmpty()) {
				state = State.READY;
				listener.onInterstitialLoaded(this);
			} else {
				state = State.INIT;
				listener.onInterstitialFailed(this, IMErrorCode.INVALID_REQUEST);
			}
		});
	}

	public void show() {
		if (state != State.READY)
			return;
		state = State.INIT;
		post(() -> {
			listener.onShowInterstitialScreen(this);
			// Dismissed at once, unlike InMobi, where the user closes it.
			listener.onDismissInterstitialScreen(this);
		});
	}

	private static void post(Runnable result) {
		new Handler(Looper.getMainLooper()).post(result);
	}
}
