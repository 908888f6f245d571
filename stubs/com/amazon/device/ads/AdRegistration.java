/*
 * Stand-in for the Amazon Mobile Ads SDK's registration: keeps the app key that every banner
 * request rests on.
 */
package com.amazon.device.ads;

public final class AdRegistration {
	static String appKey;

	private AdRegistration() {
	}

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void enableLogging(boolean enable) {
	}

	public static void enableTesting(boolean enable) {
	}
}
