/*
 * Stand-in for the AppLovin SDK's load listener: the answer to an ad request.
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
	void adReceived(AppLovinAd ad);

	void failedToReceiveAd(int errorCode);
}
