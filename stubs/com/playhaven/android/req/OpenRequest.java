/*
 * Stand-in for the PlayHaven SDK's open request: reports that the app opened, to the log (no
 * server here).
 */
package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

import com.playhaven.android.PlayHaven;

public class OpenRequest {
	public void send(Context context) {
		Log.i("PlayHaven", "open reported for token " + PlayHaven.getToken());
	}
}
