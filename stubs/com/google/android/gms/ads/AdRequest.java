/*
 * Stand-in for the Google Mobile Ads SDK's ad request: its Builder keeps the child-directed flag.
 * ERROR_CODE_NO_FILL is the code of a load that finds no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	private final boolean childDirected;

	private AdRequest(boolean childDirected) {
		this.childDirected = childDirected;
	}

	public static final class Builder {
		private boolean childDirected = false;

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(childDirected);
		}
	}
}
