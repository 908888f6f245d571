/*
 * Stand-in for the AppLovin SDK's incentivized (rewarded) video. preload loads one through the
 * ad service; show uses it up and answers later on the main looper: adDisplayed, the video's
 * start and end when a video listener is given, userRewardVerified, adHidden. Nothing happens
 * when no video is preloaded.
 */
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
	private final Activity activity;
	private AppLovinAd preloaded;

	private AppLovinIncentivizedInterstitial(Activity activity) {
		this.activity = activity;
	}

	public static AppLovinIncentivizedInterstitial create(Activity activity) {
		return new AppLovinIncentivizedInterstitial(activity);
	}

	public void preload(final AppLovinAdLoadListener listener) {
		AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INCENTIVIZED,
				new AppLovinAdLoadListener() {
					public void adReceived(AppLovinAd ad) {
						preloaded = ad;
						listener.adReceived(ad);
					}

					public void failedToReceiveAd(int errorCode) {
						listener.failedToReceiveAd(errorCode);
					}
				});
	}

	/**
	 * The activity given is ignored in this stub; the SDK shows the video over it.
	 */
	public void show(Activity activity, final AppLovinAdRewardListener rewardListener,
			final AppLovinAdVideoPlaybackListener videoListener,
			final AppLovinAdDisplayListener displayListener) {
		final AppLovinAd ad = preloaded;
		if (ad == null)
			return;
		preloaded = null;
		new Handler(Looper.getMainLooper()).post(() -> {
			displayListener.adDisplayed(ad);
			if (videoListener != null) {
				videoListener.videoPlaybackBegan(ad);
				videoListener.videoPlaybackEnded(ad, 100, true);
			}
			rewardListener.userRewardVerified(ad, new HashMap<String, String>());
			displayListener.adHidden(ad);
		});
	}
}
