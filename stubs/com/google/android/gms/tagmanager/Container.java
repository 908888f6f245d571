/*
 * Stand-in for a Google Tag Manager container: the values loaded by TagManager, read by key, with
 * "", false or 0 for a missing key.
 */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
	private final JSONObject values;

	Container(JSONObject values) {
		this.values = values;
	}

	public String getString(String key) {
		return values.optString(key, "");
	}

	public boolean getBoolean(String key) {
		return values.optBoolean(key, false);
	}

	public double getDouble(String key) {
		return values.optDouble(key, 0);
	}
}
