package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.TagManager;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Exposes Google Tag Manager to Lua: openContainer loads a container and reports to its callback,
 * and the getters read the container loaded last (nil before one is loaded).
 */
public class TPNTagsManager {

	public TPNTagsManager() {
		tagManager = TagManager.getInstance(CoronaEnvironment.getApplicationContext());
	}

	public void registerModule(String moduleName, LuaState L) {
		final NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new openContainerFunction(),
				new getStringFunction(),
				new getBooleanFunction(),
				new getNumberFunction()
		};

		L.register(moduleName, luaFunctions);
		// Pops the module table that register leaves on the stack.
		L.pop(1);
	}

	//Members
	private TagManager tagManager;
	/**
	 * Written only in reportOpened's runtime task and read by the getters, which Lua also calls on
	 * that thread.
	 */
	private Container  container;

	/**
	 * Calls the Lua callback once with whether the container loaded; a loaded container replaces
	 * the one read by the getters just before the callback runs, a failed load keeps the old one.
	 */
	private void reportOpened(final int callback, final Container loaded) {
		CoronaApplication.dispatchTask(new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				LuaState L = runtime.getLuaState();

				if (loaded != null)
					container = loaded;

				L.rawGet(LuaState.REGISTRYINDEX, callback);
				// The reference is used once. It is released right after the function is fetched,
				// and the function stays on the stack for the call.
				L.unref(LuaState.REGISTRYINDEX, callback);
				L.pushBoolean(loaded != null);
				L.call(1, 0);
			}
		});
	}

	//Lua functions
	private class openContainerFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "openContainer";
		}

		@Override
		public int invoke(LuaState L) {
			String containerId = L.checkString(1);
			// Both arguments are checked before the reference is taken, so a bad call leaves no
			// registry entry.
			L.checkType(2, LuaType.FUNCTION);

			L.pushValue(2);
			final int callback = L.ref(LuaState.REGISTRYINDEX);

			// Whatever thread the SDK calls back on, reportOpened hands the result to the runtime
			// thread.
			tagManager.loadContainer(containerId, new TagManager.ContainerCallback() {
				@Override
				public void onContainerLoaded(Container loaded) {
					reportOpened(callback, loaded);
				}

				@Override
				public void onContainerFailed(String failedId) {
					reportOpened(callback, null);
				}
			});

			// Returns at once; the outcome reaches Lua only through the callback.
			return 0;
		}
	}

	private class getStringFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "getString";
		}

		@Override
		public int invoke(LuaState L) {
			String key = L.checkString(1);

			// With no container yet, nothing is returned and Lua sees nil. The key is checked
			// first, so a missing key still raises an error.
			if (container == null)
				return 0;

			L.pushString(container.getString(key));
			return 1;
		}
	}

	private class getBooleanFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "getBoolean";
		}

		@Override
		public int invoke(LuaState L) {
			String key = L.checkString(1);

			if (container == null)
				return 0;

			L.pushBoolean(container.getBoolean(key));
			return 1;
		}
	}

	private class getNumberFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "getNumber";
		}

		@Override
		public int invoke(LuaState L) {
			String key = L.checkString(1);

			if (container == null)
				return 0;

			L.pushNumber(container.getDouble(key));
			return 1;
		}
	}
}
