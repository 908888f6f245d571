/*
 * Stand-in for the AppLovin SDK's ad sizes (kinds of ad).
 */
package com.applovin.sdk;

public enum AppLovinAdSize {
	BANNER, INTERSTITIAL, INCENTIVIZED
}
