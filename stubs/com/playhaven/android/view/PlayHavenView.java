/*
 * Stand-in for the PlayHaven SDK's content view; only its dismiss kinds are used here.
 */
package com.playhaven.android.view;

public class PlayHavenView {
	public enum DismissType {
		SelfClose
	}
}
