/*
 * Stand-in for the NativeX SDK's rich-media manager: the flag the app sets changes nothing here.
 */
package com.nativex.monetization.mraid;

public class MRAIDManager {
	public static void setRunningOnUnity(boolean value) {
	}
}
