/*
 * Stand-in for the AppLovin SDK's reward listener: the outcome of an incentivized video's reward.
 * The stand-in verifies every reward; the other outcomes (a user declining, a server refusing)
 * come only from a test's call.
 */
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {
	void userRewardVerified(AppLovinAd ad, Map<String, String> response);

	void userRewardRejected(AppLovinAd ad, Map<String, String> response);

	void userOverQuota(AppLovinAd ad, Map<String, String> response);

	void validationRequestFailed(AppLovinAd ad, int errorCode);

	void userDeclinedToViewAd(AppLovinAd ad);
}
