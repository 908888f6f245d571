/*
 * Stand-in for the NativeX SDK's rich-media manager: keeps the flag the app sets.
 */
package com.nativex.monetization.mraid;

public class MRAIDManager {
	static boolean runningOnUnity;

	public static void setRunningOnUnity(boolean value) {
		runningOnUnity = value;
	}
}
