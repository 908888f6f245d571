/*
 * Stand-in for the Google Mobile Ads SDK's ad listener: the callbacks of a banner or an
 * interstitial, each doing nothing unless overridden. onAdOpened comes from a shown interstitial or
 * a click on a banner.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
