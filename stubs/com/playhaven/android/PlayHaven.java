/*
 * Stand-in for the PlayHaven SDK's configuration: keeps the token and secret the app gives.
 */
package com.playhaven.android;

import android.content.Context;

public class PlayHaven {
	static String token;
	static String secret;

	public static void configure(Context context, String token, String secret) {
		PlayHaven.token = token;
		PlayHaven.secret = secret;
	}

	/** The configured token, or null before configure. */
	public static String getToken() {
		return token;
	}
}
