/*
 * Stand-in for the Amazon Mobile Ads SDK's banner listener. Loads answer onAdLoaded or
 * onAdFailedToLoad; expand, collapse and dismiss come from a user, so only from a test's call.
 */
package com.amazon.device.ads;

public interface AdListener {
	void onAdLoaded(Ad ad, AdProperties properties);

	void onAdFailedToLoad(Ad ad, AdError error);

	void onAdExpanded(Ad ad);

	void onAdCollapsed(Ad ad);

	void onAdDismissed(Ad ad);
}
