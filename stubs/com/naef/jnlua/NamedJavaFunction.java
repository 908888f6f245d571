/*
 * Stand-in for JNLua's NamedJavaFunction: a JavaFunction with the name that LuaState.register
 * gives it in a module table.
 */
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
	String getName();
}
