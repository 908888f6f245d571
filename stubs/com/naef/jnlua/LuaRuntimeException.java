/*
 * Stand-in for JNLua's LuaRuntimeException: a Lua error seen from Java. Thrown by the check
 * methods and by call; thrown inside a Java function, it reaches Lua as an error.
 */
package com.naef.jnlua;

public class LuaRuntimeException extends RuntimeException {
	public LuaRuntimeException(String message) {
		super(message);
	}
}
