/*
 * Stand-in for the PlayHaven SDK's placement listener: told when a placement's content has loaded,
 * failed to load, or was dismissed.
 */
package com.playhaven.android;

import android.os.Bundle;

import com.playhaven.android.view.PlayHavenView;

public interface PlacementListener {
	void contentLoaded(Placement placement);

	void contentFailed(Placement placement, PlayHavenException e);

	void contentDismissed(Placement placement, PlayHavenView.DismissType dismiss, Bundle extras);
}
