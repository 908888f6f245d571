/*
 * Stand-in for the Chartboost SDK's delegate: asked before each request and display, told of
 * loads, failures, displays, clicks and dismissals.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public interface ChartboostDelegate {
	boolean shouldRequestInterstitial(String location);

	boolean shouldRequestInterstitialsInFirstSession();

	boolean shouldRequestMoreApps();

	boolean shouldDisplayMoreApps();

	boolean shouldDisplayLoadingViewForMoreApps();

	boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation confirmation);

	boolean shouldDisplayInterstitial(String location);

	void didClickInterstitial(String location);

	void didCloseInterstitial(String location);

	void didClickMoreApps();

	void didCloseMoreApps();

	void didShowInterstitial(String location);

	void didShowMoreApps();

	void didCacheInterstitial(String location);

	void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);

	void didCacheMoreApps();

	void didFailToLoadMoreApps(CBError.CBImpressionError error);

	void didFailToRecordClick(String location, CBError.CBClickError error);

	void didDismissInterstitial(String location);

	void didDismissMoreApps();
}
