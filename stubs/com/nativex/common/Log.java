/*
 * Stand-in for the NativeX SDK's logger: messages go to Android's log.
 */
package com.nativex.common;

public class Log {
	static final String TAG = "NativeX";

	public static void i(String message) {
		android.util.Log.i(TAG, message);
	}
}
