/*
 * Stand-in for the Corona host's Lua helpers: registry references to listeners, and Corona events
 * (tables whose name field is the event name) dispatched to function or table listeners.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public final class CoronaLua {
	private CoronaLua() {
	}

	/** A registry reference to the value at index, which stays on the stack. */
	public static int newRef(LuaState L, int index) {
		L.pushValue(index);
		return L.ref(LuaState.REGISTRYINDEX);
	}

	public static void deleteRef(LuaState L, int reference) {
		L.unref(LuaState.REGISTRYINDEX, reference);
	}

	/** A function, or a table holding a function under the event name. */
	public static boolean isListener(LuaState L, int index, String eventName) {
		if (L.isFunction(index))
			return true;
		if (!L.isTable(index))
			return false;
		L.getField(index, eventName);
		boolean listener = L.isFunction(-1);
		L.pop(1);
		return listener;
	}

	public static void newEvent(LuaState L, String eventName) {
		L.newTable();
		L.pushString(eventName);
		L.setField(-2, "name");
	}

	/** Pops the event on top of the stack and calls the listener with it: f(event) or t[name](t, event). */
	public static void dispatchEvent(LuaState L, int listener, int nresults) {
		L.rawGet(LuaState.REGISTRYINDEX, listener);
		if (L.isFunction(-1)) {
			L.insert(-2);
			L.call(1, nresults);
			return;
		}
		L.getField(-2, "name");
		String name = L.toString(-1);
		L.pop(1);
		L.getField(-1, name);
		L.insert(-3);
		L.insert(-2);
		L.call(2, nresults);
	}
}
