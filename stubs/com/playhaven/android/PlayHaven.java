/*
 * Stand-in for the PlayHaven SDK's configuration: keeps the token the app gives.
 */
package com.playhaven.android;

import android.content.Context;

public class PlayHaven {
	static String token;

	public static void configure(Context context, String token, String secret) {
		PlayHaven.token = token;
	}

	/** The configured token, or null before configure. */
	public static String getToken() {
		return token;
	}
}
