/*
 * Stand-in for the Corona host's task dispatcher: send posts the task to the main looper, where
 * the stand-in runtime runs its Lua.
 */
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	private final CoronaRuntime runtime;

	public CoronaRuntimeTaskDispatcher(CoronaRuntime runtime) {
		this.runtime = runtime;
	}

	public CoronaRuntimeTaskDispatcher(LuaState luaState) {
		this(new CoronaRuntime(luaState));
	}

	public void send(final CoronaRuntimeTask task) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				task.executeUsing(runtime);
			}
		});
	}
}
