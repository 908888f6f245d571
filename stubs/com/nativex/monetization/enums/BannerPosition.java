/*
 * Stand-in for the NativeX SDK's banner positions: the edge of the screen a banner sits at.
 */
package com.nativex.monetization.enums;

public enum BannerPosition {
	TOP, BOTTOM
}
