/*
 * Stand-in for the Vungle SDK's event listener: told when an ad becomes playable or not, and when
 * a video ad starts and ends.
 */
package com.vungle.publisher;

public interface EventListener {
	void onAdPlayableChanged(boolean isAdPlayable);

	void onAdStart();

	void onAdEnd();
}
