/*
 * Stand-in for the AppLovin SDK's entry point: one instance, and its ad service. Loads made before
 * initializeSdk fail.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk instance;

	boolean initialized = false;
	private final AppLovinAdService adService = new AppLovinAdService(this);

	private AppLovinSdk() {
	}

	public static void initializeSdk(Context context) {
		getInstance(context).initialized = true;
	}

	public static AppLovinSdk getInstance(Context context) {
		if (instance == null)
			instance = new AppLovinSdk();
		return instance;
	}

	public AppLovinAdService getAdService() {
		return adService;
	}
}
