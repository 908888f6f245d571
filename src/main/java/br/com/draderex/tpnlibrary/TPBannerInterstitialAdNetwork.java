/*
 * Gives each ad network the same Lua interface: registerModule registers ten functions under the
 * module name, and each either forwards to one of the subclass's abstract methods or sets state
 * shared with the subclass. The interstitialEnabled and setAutorefresh flags reach the subclass
 * through shouldDisplayInterstitial and isAutorefreshEnabled. The three callback fields hold Lua
 * registry references set by the register functions. reportAdsLoaded, reportDidCloseEvent and
 * notifyWillBlockUI queue a task through CoronaApplication.dispatchTask that calls the referenced
 * function on the runtime thread, and does nothing while the reference is 0.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Base of the ad networks that serve banners and interstitials: registerModule exposes the same
 * Lua functions for each network, and the subclasses do the network's own work.
 */
public abstract class TPBannerInterstitialAdNetwork {

	/**
	 * Both flags stay false until Lua sets them, so interstitials are off and autorefresh is off
	 * by default.
	 */
	private boolean canShowInterstitial = false;
	private boolean autorefresh = false;
	/**
	 * Registry references to Lua functions; 0 means none is registered, and the dispatch tasks
	 * skip any value not above 0.
	 */
	private int adsLoadedCallback = 0;
	private int didCloseCallback = 0;
	private int fakeSuspendCallback = 0;

	protected abstract void init(LuaState L);

	protected abstract void showInterstitial(LuaState L);

	protected abstract void cacheInterstitial(LuaState L);

	protected abstract void showBanner(LuaState L);

	protected abstract void hideBanner();

	public void registerModule(String moduleName, LuaState L) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new initFunction(),
				new showInterstitialFunction(),
				new cacheInterstitialFunction(),
				new showBannerFunction(),
				new hideBannerFunction(),
				new interstitialEnabledFunction(),
				new setAutorefreshFunction(),
				new registerAdsLoadedFunction(),
				new registerDidCloseFunction(),
				new registerFakeSuspendFunction() };

		// register leaves the module table on the stack, so pop(1) keeps the caller's stack as it
		// was.
		L.register(moduleName, luaFunctions);
		L.pop(1);
	}

	protected boolean shouldDisplayInterstitial() {
		return canShowInterstitial;
	}

	protected boolean isAutorefreshEnabled() {
		return autorefresh;
	}

	/**
	 * Runs the registered Lua callback on the Corona runtime thread with (success, type).
	 */
	protected void reportAdsLoaded(final boolean success, final String type) {
		CoronaApplication.dispatchTask(new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				// The field is read when the task runs, not when it is queued, so a callback
				// replaced in between is the one called.
				if (adsLoadedCallback > 0) {
					LuaState L = runtime.getLuaState();
					L.rawGet(LuaState.REGISTRYINDEX, adsLoadedCallback);
					L.pushBoolean(success);
					L.pushString(type);
					// Two arguments (success, type) and no results are expected from the Lua
					// function.
					L.call(2, 0);
				}
			}
		});
	}

	protected void reportDidCloseEvent() {
		callLater(didCloseCallback);
	}

	/**
	 * Tells Lua that an ad covers the app while the activity itself is not paused.
	 */
	protected void notifyWillBlockUI() {
		callLater(fakeSuspendCallback);
	}

	/**
	 * Unlike reportAdsLoaded, the reference is copied when the task is queued, so a later
	 * registration does not affect a call already pending.
	 */
	private void callLater(final int callback) {
		CoronaApplication.dispatchTask(new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				if (callback > 0) {
					LuaState L = runtime.getLuaState();
					L.rawGet(LuaState.REGISTRYINDEX, callback);
					L.call(0, 0);
				}
			}
		});
	}

	/**
	 * A type error is only printed, and the callback registered before stays. A function at index
	 * 1 replaces it, and the old reference is released.
	 */
	private static int refFunction(LuaState L, int old) {
		try {
			L.checkType(1, LuaType.FUNCTION);
		} catch (Exception e) {
			e.printStackTrace();
			return old;
		}
		// The old reference is released only after the argument is known to be a function.
		L.unref(LuaState.REGISTRYINDEX, old);
		// ref pops the value it stores, so a copy of argument 1 is pushed and the caller's stack
		// keeps its argument.
		L.pushValue(1);
		return L.ref(LuaState.REGISTRYINDEX);
	}

	private class initFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {
			init(L);
			return 0;
		}
	}

	private class showInterstitialFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			showInterstitial(L);
			return 0;
		}
	}

	private class cacheInterstitialFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "cacheInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			cacheInterstitial(L);
			return 0;
		}
	}

	private class showBannerFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showBanner";
		}

		@Override
		public int invoke(LuaState L) {
			showBanner(L);
			return 0;
		}
	}

	private class hideBannerFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "hideBanner";
		}

		@Override
		public int invoke(LuaState L) {
			hideBanner();
			return 0;
		}
	}

	private class interstitialEnabledFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "interstitialEnabled";
		}

		@Override
		public int invoke(LuaState L) {
			// No exception is caught here, unlike setAutorefresh, so a non-boolean argument leaves
			// the flag unchanged and the error goes back to Lua.
			canShowInterstitial = L.checkBoolean(1);
			return 0;
		}
	}

	private class setAutorefreshFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "setAutorefresh";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				autorefresh = L.checkBoolean(1);
			} catch (Exception e) {
				// A missing or non-boolean argument turns autorefresh off.
				autorefresh = false;
			}
			return 0;
		}
	}

	private class registerAdsLoadedFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "registerAdsLoadedCallback";
		}

		@Override
		public int invoke(LuaState L) {
			adsLoadedCallback = refFunction(L, adsLoadedCallback);
			return 0;
		}
	}

	private class registerDidCloseFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "registerDidCloseCallback";
		}

		@Override
		public int invoke(LuaState L) {
			didCloseCallback = refFunction(L, didCloseCallback);
			return 0;
		}
	}

	private class registerFakeSuspendFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "registerFakeSuspend";
		}

		@Override
		public int invoke(LuaState L) {
			fakeSuspendCallback = refFunction(L, fakeSuspendCallback);
			return 0;
		}
	}
}
