/*
 * Stand-in for the NativeX SDK's ad events, told to an ad's listener.
 */
package com.nativex.monetization.enums;

public enum AdEvent {
	FETCHED, NO_AD, BEFORE_DISPLAY, DISPLAYED, DISMISSED, USER_NAVIGATES_OUT_OF_APP, ERROR, EXPIRED,
	EXPANDED, COLLAPSED, RESIZED
}
