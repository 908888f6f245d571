/*
 * Stand-in for the PlayHaven SDK's placement: content for a tag. preload serves placeholder
 * content for a tag that is set and not empty, else fails; the result is posted to the main
 * looper and goes to the listener.
 */
package com.playhaven.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Placement {
	private final String tag;
	PlacementListener listener;

	public Placement(String tag) {
		this.tag = tag;
	}

	public String getPlacementTag() {
		return tag;
	}

	public void setListener(PlacementListener listener) {
		this.listener = listener;
	}

	public PlacementListener getListener() {
		return listener;
	}

	public void preload(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null)
					return;
				if (tag != null && tag.length() > 0)
					listener.contentLoaded(Placement.this);
				else
					listener.contentFailed(Placement.this, new PlayHavenException("no placement tag"));
			}
		});
	}
}
