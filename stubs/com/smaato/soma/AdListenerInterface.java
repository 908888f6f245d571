/*
 * Stand-in for the Smaato SDK's ad listener: told the status of each banner a banner view loads.
 */
package com.smaato.soma;

public interface AdListenerInterface {
	void onReceiveAd(BannerView sender, BannerStatus status);
}
