/*
 * Stand-in for the PlayHaven SDK's error: why content could not be loaded.
 */
package com.playhaven.android;

public class PlayHavenException extends Exception {
	public PlayHavenException(String message) {
		super(message);
	}
}
