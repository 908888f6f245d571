/*
 * Stand-in for the Chartboost SDK's error kinds: why a load failed (no app id, no location) and
 * why a click could not be recorded.
 */
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
		INVALID_APP_ID, INVALID_LOCATION
	}

	public enum CBClickError {
	}
}
