/*
 * Stand-in for the Amazon Mobile Ads SDK's load error: why a banner could not be served.
 */
package com.amazon.device.ads;

public class AdError {
	final String message;

	AdError(String message) {
		this.message = message;
	}
}
