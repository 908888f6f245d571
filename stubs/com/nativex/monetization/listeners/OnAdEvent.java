/*
 * Stand-in for the NativeX SDK's ad listener for fetches.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;

public interface OnAdEvent {
	void onEvent(AdEvent event, String message);
}
