/*
 * Stand-in for the PlayHaven SDK's full-screen activity: createIntent gives an Intent for it
 * carrying the placement's tag. Once created, as no user is here, it tells the placement's
 * listener the content was dismissed, and finishes.
 */
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;

import java.util.HashMap;
import java.util.Map;

public class FullScreen extends Activity {
	static final String EXTRA_PLACEMENT = "placement";

	/** Placements handed to createIntent, by tag, until their activity takes them. */
	private static final Map<String, Placement> placements = new HashMap<String, Placement>();

	public static Intent createIntent(Context context, Placement placement) {
		placements.put(placement.getPlacementTag(), placement);
		return new Intent(context, FullScreen.class).putExtra(EXTRA_PLACEMENT, placement.getPlacementTag());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Placement placement = placements.remove(getIntent().getStringExtra(EXTRA_PLACEMENT));
		PlacementListener listener = placement == null ? null : placement.getListener();
		if (listener != null)
			listener.contentDismissed(placement, PlayHavenView.DismissType.SelfClose, null);
		finish();
	}
}
