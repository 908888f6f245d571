/*
 * Stand-in for the NativeX SDK's ad info: a JSON object describing the ad about to show, naming
 * its placement; a placeholder ad plays no audio.
 */
package com.nativex.monetization.mraid;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo extends JSONObject {
	public AdInfo(String placement) {
		try {
			put("placement", placement);
			put("willPlayAudio", false);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public boolean willPlayAudio() {
		return optBoolean("willPlayAudio");
	}
}
