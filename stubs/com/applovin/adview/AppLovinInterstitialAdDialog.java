/*
 * Stand-in for the AppLovin SDK's interstitial dialog. showAndRender shows the ad given and, as no
 * user is here to close it, answers later on the main looper: adDisplayed, videoPlaybackBegan,
 * videoPlaybackEnded (fully watched), adHidden.
 */
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {
	private AppLovinAdDisplayListener displayListener;
	private AppLovinAdVideoPlaybackListener videoListener;

	AppLovinInterstitialAdDialog() {
	}

	/** The SDK tells it about ads the dialog loads itself; showAndRender loads none. */
	public void setAdLoadListener(AppLovinAdLoadListener listener) {
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		displayListener = listener;
	}

	public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
		videoListener = listener;
	}

	public void showAndRender(final AppLovinAd ad) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (displayListener != null)
				displayListener.adDisplayed(ad);
			if (videoListener != null) {
				videoListener.videoPlaybackBegan(ad);
				videoListener.videoPlaybackEnded(ad, 100, true);
			}
			if (displayListener != null)
				displayListener.adHidden(ad);
		});
	}
}
