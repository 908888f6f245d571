/*
 * Stand-in for the Amazon Mobile Ads SDK's banner listener. Loads answer onAdLoaded or
 * onAdFailedToLoad; clicks on the banner expand it and close it again, alternating. Nothing calls
 * onAdDismissed.
 */
package com.amazon.device.ads;

public interface AdListener {
	void onAdLoaded(Ad ad, AdProperties properties);

	void onAdFailedToLoad(Ad ad, AdError error);

	void onAdExpanded(Ad ad);

	void onAdCollapsed(Ad ad);

	void onAdDismissed(Ad ad);
}
