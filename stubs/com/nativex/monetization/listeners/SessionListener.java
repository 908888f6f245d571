/*
 * Stand-in for the NativeX SDK's session listener: told whether a session was created.
 */
package com.nativex.monetization.listeners;

public interface SessionListener {
	void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String message);
}
