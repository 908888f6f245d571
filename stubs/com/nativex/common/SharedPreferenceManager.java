/*
 * Stand-in for the NativeX SDK's preferences: the build type the app declares changes nothing here.
 */
package com.nativex.common;

public class SharedPreferenceManager {
	public static void setBuildType(String type) {
	}
}
