package br.com.draderex.tpnlibrary;

import android.os.Build;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.io.File;

/**
 * Tells Lua whether the device looks rooted: a build signed with test keys, or an su binary in
 * one of the places root tools usually put it.
 */
public class TPNRootCheck {

	private static final String[] SU_PATHS = {
			"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/sd/xbin/su",
			"/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
			"/su/bin/su"
	};

	public TPNRootCheck() {
	}

	public void registerModule(String moduleName, LuaState L) {
		final NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new isRootedFunction()
		};

		L.register(moduleName, luaFunctions);
		// Pops the module table that register leaves on the stack.
		L.pop(1);
	}

	private class isRootedFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "isRooted";
		}

		@Override
		public int invoke(LuaState L) {
			// Build.TAGS can be null, hence the check. A test-keys build alone counts as rooted.
			boolean rooted = Build.TAGS != null && Build.TAGS.contains("test-keys");

			// Only existence is checked; the file is never run or read. Any one path found is
			// enough.
			for (String path : SU_PATHS) {
				if (new File(path).exists())
					rooted = true;
			}

			L.pushBoolean(rooted);

			return 1;
		}
	}
}
