/*
 * Stand-in for the Millennial Media SDK's request error: why an ad could not be served.
 */
package com.millennialmedia.android;

public class MMException extends Exception {
	MMException(String message) {
		super(message);
	}
}
