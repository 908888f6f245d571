/*
 * Stand-in for Amazon In-App Purchasing's offset into the purchase history; only its start is used.
 */
package com.amazon.inapp.purchasing;

public final class Offset {
	public static final Offset BEGINNING = new Offset();

	private Offset() {
	}
}
