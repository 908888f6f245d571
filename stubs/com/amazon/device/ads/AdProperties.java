/*
 * Stand-in for the Amazon Mobile Ads SDK's properties of a loaded ad (none is read here).
 */
package com.amazon.device.ads;

public class AdProperties {
	AdProperties() {
	}
}
