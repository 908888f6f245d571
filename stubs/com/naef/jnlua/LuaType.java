/*
 * Stand-in for JNLua's LuaType: the Lua value type the project checks, named as LuaJ names it.
 */
package com.naef.jnlua;

public enum LuaType {
	/**
	 * Only FUNCTION is defined in this stub; JNLua's LuaType also has NIL, BOOLEAN, NUMBER,
	 * STRING, TABLE and other types.
	 */
	FUNCTION
}
