package com.ansca.corona;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.naef.jnlua.LuaState;

import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Boots the stand-in Corona host as the launcher does (the application registers its modules when
 * the runtime loads), then runs Lua chunks in it and reads Lua values back.
 */
public class CoronaHost implements CoronaRuntimeListener {
	public ActivityController<CoronaActivity> controller;
	public CoronaActivity activity;
	public LuaState L;

	/**
	 * The listener is registered before the activity is built, because setup loads the runtime and
	 * onLoaded is what sets L.
	 */
	public static CoronaHost boot() {
		CoronaHost host = new CoronaHost();
		CoronaEnvironment.addRuntimeListener(host);
		host.controller = Robolectric.buildActivity(CoronaActivity.class).setup();
		host.activity = host.controller.get();
		return host;
	}

	/** Runs the chunk, then the main looper's tasks (SDK results and runtime tasks). */
	public CoronaHost run(String lua) {
		// A chunk name starting with "=" is shown as is in Lua error messages.
		L.load(lua, "=test");
		L.call(0, 0);
		idle();
		return this;
	}

	/**
	 * Runs the chunk on a thread of its own, as Corona runs Lua beside the UI thread, then the main
	 * looper's tasks.
	 */
	public CoronaHost runOffUiThread(String lua) throws Exception {
		// FutureTask carries an exception thrown by the chunk out through get.
		FutureTask<Void> chunk = new FutureTask<Void>(() -> {
			L.load(lua, "=test");
			L.call(0, 0);
			return null;
		});
		new Thread(chunk).start();
		// Waits for the chunk, so everything it posted is queued before the looper idles.
		chunk.get();
		idle();
		return this;
	}

	public void idle() {
		// Runs only tasks already due; delayed ones such as refresh timers need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** tostring() of a Lua expression. */
	public String eval(String expression) {
		// Wrapping in tostring lets nil, booleans and numbers come back as "nil", "true" or "3".
		L.load("return tostring(" + expression + ")", "=eval");
		L.call(0, 1);
		String value = L.toString(-1);
		// Pops the result so repeated evals leave the Lua stack as it was.
		L.pop(1);
		return value;
	}

	public void onLoaded(CoronaRuntime runtime) {
		L = runtime.getLuaState();
	}

	public void onStarted(CoronaRuntime runtime) {
	}

	public void onSuspended(CoronaRuntime runtime) {
	}

	public void onResumed(CoronaRuntime runtime) {
	}

	public void onExiting(CoronaRuntime runtime) {
	}
}
