/*
 * Stand-in for the Millennial Media SDK's interstitial: fetch makes an ad available later (on the
 * main looper) when the apid is set and not empty; display uses the available ad up.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MMInterstitial implements MMAd {
	private String apid;
	private boolean available = false;

	public MMInterstitial(Context context) {
	}

	public void setApid(String id) {
		apid = id;
	}

	public void fetch() {
		final String id = apid;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (id != null && !id.isEmpty())
				available = true;
		});
	}

	public boolean isAdAvailable() {
		return available;
	}

	public void display() {
		// Shows nothing here; only clears availability.
		available = false;
	}
}
