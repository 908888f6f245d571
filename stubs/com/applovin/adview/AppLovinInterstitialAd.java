/*
 * Stand-in for the AppLovin SDK's interstitial factory: makes the dialog that shows one.
 */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
	private AppLovinInterstitialAd() {
	}

	/**
	 * Both arguments ignored here.
	 */
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity) {
		return new AppLovinInterstitialAdDialog();
	}
}
