/*
 * Stand-in for JNLua's JavaFunction (the Lua binding that the Corona host ships): a Java
 * function callable from Lua, run by the LuaJ-backed LuaState beside it.
 */
package com.naef.jnlua;

public interface JavaFunction {
	/**
	 * Gets the call's arguments at indexes 1..n and returns how many values on top of the stack
	 * it returns.
	 */
	int invoke(LuaState L);
}
