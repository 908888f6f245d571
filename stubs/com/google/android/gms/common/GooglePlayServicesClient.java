/*
 * Stand-in for Google Play services' client: the listeners a client tells of its connection.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {
	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
