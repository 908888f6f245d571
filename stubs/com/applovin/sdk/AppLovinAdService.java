/*
 * Stand-in for the AppLovin SDK's ad service: loadNextAd answers later on the main looper with a
 * placeholder ad of the size asked, or failedToReceiveAd before the SDK is initialized.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
	/** The error code of a load made before initializeSdk. */
	public static final int NOT_INITIALIZED = -1;

	private final AppLovinSdk sdk;

	AppLovinAdService(AppLovinSdk sdk) {
		this.sdk = sdk;
	}

	public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
		final boolean ready = sdk.initialized;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (ready)
				listener.adReceived(new AppLovinAd(size));
			else
				listener.failedToReceiveAd(NOT_INITIALIZED);
		});
	}
}
