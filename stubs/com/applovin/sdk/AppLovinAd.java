/*
 * Stand-in for the AppLovin SDK's ad: a placeholder served for the size asked.
 */
package com.applovin.sdk;

public class AppLovinAd {
	final AppLovinAdSize size;

	AppLovinAd(AppLovinAdSize size) {
		this.size = size;
	}
}
