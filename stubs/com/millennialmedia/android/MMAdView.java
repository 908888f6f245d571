/*
 * Stand-in for the Millennial Media SDK's banner view: a plain view of one colour, sized by its
 * layout params. getAd answers later on the main looper: requestCompleted when the apid is set and
 * not empty, else requestFailed. A click on the view launches the ad's overlay over the app
 * (MMAdOverlayLaunched).
 */
package com.millennialmedia.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MMAdView extends View implements MMAd {
	private String apid;
	private RequestListener listener;

	public MMAdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0, 102, 204));
		setOnClickListener(view -> {
			if (listener != null)
				listener.MMAdOverlayLaunched(this);
		});
	}

	public void setApid(String id) {
		apid = id;
	}

	/**
	 * Ignored here, unlike the SDK; layout params size the view.
	 */
	public void setWidth(int width) {
	}

	public void setHeight(int height) {
	}

	public void setListener(RequestListener requestListener) {
		listener = requestListener;
	}

	public void getAd() {
		final String id = apid;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null)
				return;
			if (id != null && !id.isEmpty())
				listener.requestCompleted(this);
			else
				listener.requestFailed(this, new MMException("no apid set"));
		});
	}
}
