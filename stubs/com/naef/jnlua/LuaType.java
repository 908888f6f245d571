/*
 * Stand-in for JNLua's LuaType: the Lua value types, named as LuaJ names them.
 */
package com.naef.jnlua;

public enum LuaType {
	NIL, BOOLEAN, LIGHTUSERDATA, NUMBER, STRING, TABLE, FUNCTION, USERDATA, THREAD
}
