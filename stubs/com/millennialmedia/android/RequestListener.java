/*
 * Stand-in for the Millennial Media SDK's request listener: the answer to a banner request, and
 * the overlay that a click on the banner launches.
 */
package com.millennialmedia.android;

public interface RequestListener {
	void requestCompleted(MMAd ad);

	void requestFailed(MMAd ad, MMException error);

	void MMAdOverlayLaunched(MMAd ad);
}
