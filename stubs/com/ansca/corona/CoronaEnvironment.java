/*
 * Stand-in for the Corona host's environment: the runtime listeners of the running application
 * and the CoronaActivity that shows the runtime.
 */
package com.ansca.corona;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CoronaEnvironment {
	private static Application owner;
	private static List<CoronaRuntimeListener> listeners = new ArrayList<CoronaRuntimeListener>();
	private static CoronaActivity activity;

	private CoronaEnvironment() {
	}

	/** The listeners belong to the application that added them; a new application starts none. */
	static List<CoronaRuntimeListener> listeners() {
		Application application = ActivityThread.currentApplication();
		if (application != owner) {
			owner = application;
			listeners = new ArrayList<CoronaRuntimeListener>();
		}
		return listeners;
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		listeners().add(listener);
	}

	static void setCoronaActivity(CoronaActivity coronaActivity) {
		activity = coronaActivity;
	}

	public static CoronaActivity getCoronaActivity() {
		return activity;
	}

	public static Context getApplicationContext() {
		return ActivityThread.currentApplication();
	}
}
