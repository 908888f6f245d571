/*
 * Stand-in for the InMobi SDK's entry point: initialize keeps the property id.
 */
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {
	static String propertyId;

	private InMobi() {
	}

	public static void initialize(Activity activity, String id) {
		propertyId = id;
	}
}
