/*
 * Stand-in for the NativeX SDK's ad listener for shows: BEFORE_DISPLAY carries the ad's AdInfo.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.mraid.AdInfo;

public interface OnAdEventV2 {
	void onEvent(AdEvent event, AdInfo adInfo, String message);
}
