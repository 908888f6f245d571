/*
 * Stand-in for the Smaato SDK's banner status: whether a banner load succeeded.
 */
package com.smaato.soma;

public enum BannerStatus {
	SUCCESS, ERROR
}
