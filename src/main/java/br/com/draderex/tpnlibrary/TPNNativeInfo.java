package br.com.draderex.tpnlibrary;

import android.webkit.WebSettings;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Exposes facts about the device to Lua; CoronaApplication registers its functions as the
 * TPNNativeInfo module.
 */
public class TPNNativeInfo {

	public TPNNativeInfo() {
	}

	/**
	 * Returns the user agent string the device's WebView sends by default.
	 */
	public class getUserAgentFunction implements NamedJavaFunction {

		public getUserAgentFunction() {
		}

		@Override
		public String getName() {
			return "getUserAgent";
		}

		@Override
		public int invoke(LuaState L) {
			// getDefaultUserAgent is a static WebSettings call, so no WebView is created here.
			L.pushString(WebSettings.getDefaultUserAgent(CoronaEnvironment.getApplicationContext()));
			return 1;
		}
	}
}
