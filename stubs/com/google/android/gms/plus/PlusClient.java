/*
 * Stand-in for the Google+ client (a sign-in service): connect() tells its connection callbacks
 * onConnected, posted to the main looper.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient {
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;

	private PlusClient(GooglePlayServicesClient.ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * This stub always succeeds, with a null hint; the real client connects to Google Play
	 * services and may report failure instead.
	 */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callbacks.onConnected(null);
			}
		});
	}

	public static class Builder {
		private final GooglePlayServicesClient.ConnectionCallbacks callbacks;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
		}

		public Builder clearScopes() {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(callbacks);
		}
	}
}
