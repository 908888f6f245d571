/*
 * Stand-in for the Google Mobile Ads SDK's banner sizes; the banner view takes its size from the
 * layout params it is given.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize FULL_BANNER = new AdSize();
	public static final AdSize LEADERBOARD = new AdSize();

	private AdSize() {
	}
}
