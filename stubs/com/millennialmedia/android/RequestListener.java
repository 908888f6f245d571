/*
 * Stand-in for the Millennial Media SDK's request listener: the answer to a banner request.
 */
package com.millennialmedia.android;

public interface RequestListener {
	void requestCompleted(MMAd ad);

	void requestFailed(MMAd ad, MMException error);
}
