/*
 * Stand-in for the InMobi SDK's banner listener. Requests answer succeeded or failed; a click on
 * the banner shows its screen over the app.
 */
package com.inmobi.monetization;

public interface IMBannerListener {
	void onBannerRequestSucceeded(IMBanner banner);

	void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode);

	void onShowBannerScreen(IMBanner banner);
}
