/*
 * Stand-in for the Corona host's activity. Created, it loads the runtime (onLoaded), runs the Lua
 * file named by the intent's "main" extra, and starts it (onStarted); pause, resume after a pause
 * and destroy tell the listeners onSuspended, onResumed and onExiting. Its content is the overlay
 * view where plug-ins put their views. There is no content scaling: Corona points are Android
 * points. `require "a.b"` loads the plug-in class a.b.LuaLoader.
 */
package com.ansca.corona;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CoronaActivity extends Activity {
	public static final String EXTRA_MAIN = "main";

	private FrameLayout overlay;
	private CoronaRuntime runtime;
	private boolean suspended = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overlay = new FrameLayout(this);
		setContentView(overlay);
		CoronaEnvironment.setCoronaActivity(this);

		LuaState L = new LuaState();
		L.getGlobal("package");
		L.getField(-1, "searchers");
		L.getGlobal("table");
		L.getField(-1, "insert");
		L.pushValue(-3);
		L.pushJavaFunction(new PluginSearcher());
		L.call(2, 0);
		L.pop(3);
		runtime = new CoronaRuntime(L);

		for (CoronaRuntimeListener listener : listeners())
			listener.onLoaded(runtime);
		String main = getIntent().getStringExtra(EXTRA_MAIN);
		if (main != null) {
			try {
				L.load(new String(Files.readAllBytes(Paths.get(main)), StandardCharsets.UTF_8), "@" + main);
			} catch (IOException e) {
				throw new LuaRuntimeException("cannot read " + main + ": " + e.getMessage());
			}
			L.call(0, 0);
		}
		for (CoronaRuntimeListener listener : listeners())
			listener.onStarted(runtime);
	}

	@Override
	protected void onPause() {
		super.onPause();
		suspended = true;
		for (CoronaRuntimeListener listener : listeners())
			listener.onSuspended(runtime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (suspended) {
			suspended = false;
			for (CoronaRuntimeListener listener : listeners())
				listener.onResumed(runtime);
		}
	}

	@Override
	protected void onDestroy() {
		for (CoronaRuntimeListener listener : listeners())
			listener.onExiting(runtime);
		if (CoronaEnvironment.getCoronaActivity() == this)
			CoronaEnvironment.setCoronaActivity(null);
		super.onDestroy();
	}

	private static List<CoronaRuntimeListener> listeners() {
		return new ArrayList<CoronaRuntimeListener>(CoronaEnvironment.listeners());
	}

	public FrameLayout getOverlayView() {
		return overlay;
	}

	public Point convertCoronaPointToAndroidPoint(int x, int y) {
		return new Point(x, y);
	}

	/** Finds module a.b as the plug-in class a.b.LuaLoader, a JavaFunction. */
	private static class PluginSearcher implements JavaFunction {
		public int invoke(LuaState L) {
			String name = L.checkString(1);
			try {
				L.pushJavaFunction((JavaFunction) Class.forName(name + ".LuaLoader").getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				L.pushString("\n\tno plug-in class '" + name + ".LuaLoader'");
			}
			return 1;
		}
	}
}
