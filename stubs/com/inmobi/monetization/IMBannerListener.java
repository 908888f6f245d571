/*
 * Stand-in for the InMobi SDK's banner listener. Requests answer succeeded or failed; a banner
 * opened full screen comes from a user, so only from a test's call.
 */
package com.inmobi.monetization;

public interface IMBannerListener {
	void onBannerRequestSucceeded(IMBanner banner);

	void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode);

	void onShowBannerScreen(IMBanner banner);
}
