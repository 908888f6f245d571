/*
 * Stand-in for the MoPub SDK's conversion tracker: the app's first open is recorded once, in
 * shared preferences (no server here), and written to the log.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MoPubConversionTracker {
	static final String PREFERENCES = "mopubSettings";

	public void reportAppOpen(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String key = context.getPackageName() + " opened";
		if (!preferences.getBoolean(key, false)) {
			preferences.edit().putBoolean(key, true).apply();
			Log.i("MoPub", "first open of " + context.getPackageName() + " recorded");
		}
	}
}
