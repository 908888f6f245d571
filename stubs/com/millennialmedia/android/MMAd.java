/*
 * Stand-in for the Millennial Media SDK's ad: what a request listener is told about (a banner view
 * or an interstitial).
 */
package com.millennialmedia.android;

public interface MMAd {
}
