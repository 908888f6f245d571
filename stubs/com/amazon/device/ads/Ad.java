/*
 * Stand-in for the Amazon Mobile Ads SDK's ad: what a listener is told about (the banner view).
 */
package com.amazon.device.ads;

public interface Ad {
}
