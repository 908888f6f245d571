/*
 * Stand-in for the InMobi SDK's entry point: nothing in the stand-in rests on the property id.
 */
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {
	private InMobi() {
	}

	/**
	 * A no-op here.
	 */
	public static void initialize(Activity activity, String id) {
	}
}
