/*
 * Stand-in for the Corona runtime (the host that loads this plug-in): one Lua state, created by
 * the stand-in CoronaActivity.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntime {
	private final LuaState luaState;

	CoronaRuntime(LuaState luaState) {
		this.luaState = luaState;
	}

	public LuaState getLuaState() {
		return luaState;
	}
}
