/*
 * Stand-in for the MoPub SDK's banner view: a plain view of one solid colour. loadAd serves a
 * placeholder ad for an ad unit id that is set and not empty (OnAdLoaded), else OnAdFailed; the
 * result is posted to the main looper. With autorefresh on, a loaded banner loads again after
 * REFRESH_MILLIS. destroy drops whatever is pending.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubView extends View {
	static final long REFRESH_MILLIS = 60000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private boolean autorefresh;
	OnAdLoadedListener loadedListener;
	OnAdFailedListener failedListener;

	public interface OnAdLoadedListener {
		void OnAdLoaded(MoPubView view);
	}

	public interface OnAdFailedListener {
		void OnAdFailed(MoPubView view);
	}

	public MoPubView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAutorefreshEnabled(boolean enabled) {
		autorefresh = enabled;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		failedListener = listener;
	}

	public void loadAd() {
		handler.post(new Runnable() {
			public void run() {
				if (adUnitId != null && adUnitId.length() > 0) {
					if (loadedListener != null)
						loadedListener.OnAdLoaded(MoPubView.this);
					if (autorefresh)
						handler.postDelayed(new Runnable() {
							public void run() {
								loadAd();
							}
						}, REFRESH_MILLIS);
				} else if (failedListener != null) {
					failedListener.OnAdFailed(MoPubView.this);
				}
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
