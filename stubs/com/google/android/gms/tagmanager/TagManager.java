/*
 * Stand-in for Google Tag Manager: loads a container by id from the JSON file
 * tagmanager/CONTAINER_ID.json on the class path (a flat object of keys to values). The result is
 * posted to the main looper: the loaded container, or a failure when no such file can be read.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TagManager {
	private static TagManager instance;

	public interface ContainerCallback {
		void onContainerLoaded(Container container);

		void onContainerFailed(String containerId);
	}

	private TagManager() {
	}

	public static TagManager getInstance(Context context) {
		if (instance == null)
			instance = new TagManager();
		return instance;
	}

	public void loadContainer(final String containerId, final ContainerCallback callback) {
		final JSONObject values = read(containerId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (values != null)
					callback.onContainerLoaded(new Container(values));
				else
					callback.onContainerFailed(containerId);
			}
		});
	}

	private static JSONObject read(String containerId) {
		if (containerId == null || !containerId.matches("[A-Za-z0-9_-]+"))
			return null;
		try (InputStream in = TagManager.class.getClassLoader().getResourceAsStream("tagmanager/" + containerId + ".json")) {
			if (in != null)
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
