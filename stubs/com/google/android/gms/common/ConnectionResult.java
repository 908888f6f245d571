/*
 * Stand-in for Google Play services' connection result, the reason a client failed to connect
 * (the stand-in clients always connect, so none is made).
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
