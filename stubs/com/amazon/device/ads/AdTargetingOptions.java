/*
 * Stand-in for the Amazon Mobile Ads SDK's targeting options of a request (none is set here).
 */
package com.amazon.device.ads;

public class AdTargetingOptions {
}
