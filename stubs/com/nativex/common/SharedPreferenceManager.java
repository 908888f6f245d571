/*
 * Stand-in for the NativeX SDK's preferences: keeps the build type the app declares.
 */
package com.nativex.common;

public class SharedPreferenceManager {
	static String buildType;

	public static void setBuildType(String type) {
		buildType = type;
	}
}
