/*
 * Stand-in for JNLua's LuaState, the Lua binding that the Corona host ships. It keeps JNLua's
 * stack API and maps it onto LuaJ, which does the Lua work. Positive indexes count from the base
 * of the current frame, negative ones from the top; REGISTRYINDEX names the registry. A Java
 * function called from Lua gets a frame holding just its arguments.
 */
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

public class LuaState {

	public static final int REGISTRYINDEX = -10000;

	private final Globals globals = JsePlatform.standardGlobals();
	/**
	 * A plain empty table, unlike Lua's registry, which also holds entries such as _LOADED.
	 */
	private final LuaTable registry = new LuaTable();
	private final List<LuaValue> stack = new ArrayList<LuaValue>();
	private int base = 0;
	private int nextRef = 1;

	public LuaState() {
		// Corona gives Lua no Java reflection: every standard library but luajava.
		globals.set("luajava", LuaValue.NIL);
		globals.get("package").get("loaded").set("luajava", LuaValue.NIL);
		// Nor does its require load Java classes: it finds Lua files and plug-ins only.
		LuaTable searchers = globals.get("package").get("searchers").checktable();
		for (int i = searchers.length(); i > 0; i--)
			if (searchers.get(i) == globals.package_.java_searcher)
				searchers.remove(i);
	}

	private int absolute(int index) {
		return index > 0 ? base + index - 1 : stack.size() + index;
	}

	private LuaValue value(int index) {
		if (index == REGISTRYINDEX)
			return registry;
		int i = absolute(index);
		return i >= base && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	private void truncate(int size) {
		while (stack.size() > size)
			stack.remove(stack.size() - 1);
	}

	private LuaValue popValue() {
		return stack.remove(stack.size() - 1);
	}

	private LuaRuntimeException argError(int index, String expected) {
		// Lacks the "to 'name'" part that Lua's luaL_argerror puts in, so messages differ from
		// real ones.
		return new LuaRuntimeException("bad argument #" + index + " (" + expected + " expected, got "
				+ value(index).typename() + ")");
	}

	private LuaValue wrap(final JavaFunction function) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				int savedBase = base;
				int start = stack.size();
				base = start;
				for (int i = 1; i <= args.narg(); i++)
					stack.add(args.arg(i));
				try {
					int n = function.invoke(LuaState.this);
					List<LuaValue> results = stack.subList(stack.size() - n, stack.size());
					return LuaValue.varargsOf(results.toArray(new LuaValue[n]));
				} catch (LuaRuntimeException e) {
					throw new LuaError(e.getMessage());
				} catch (LuaError e) {
					throw e;
				} catch (RuntimeException e) {
					throw new LuaError(e.toString());
				} finally {
					truncate(start);
					base = savedBase;
				}
			}
		};
	}

	/**
	 * Puts the functions into the global table of that name, creating it when it does not exist,
	 * and leaves that table on the stack.
	 */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaValue module = globals.get(moduleName);
		if (!module.istable()) {
			module = new LuaTable();
			globals.set(moduleName, module);
			globals.get("package").get("loaded").set(moduleName, module);
		}
		for (NamedJavaFunction function : functions)
			module.set(function.getName(), wrap(function));
		stack.add(module);
	}

	public void load(String chunk, String chunkName) {
		try {
			stack.add(globals.load(chunk, chunkName));
		} catch (LuaError e) {
			throw new LuaRuntimeException(e.getMessage());
		}
	}

	/** Pops the function and its arguments and pushes the results, nresults of them (-1: all). */
	public void call(int nargs, int nresults) {
		int functionIndex = stack.size() - nargs - 1;
		LuaValue function = stack.get(functionIndex);
		LuaValue[] args = stack.subList(functionIndex + 1, stack.size()).toArray(new LuaValue[nargs]);
		truncate(functionIndex);
		Varargs results;
		try {
			results = function.invoke(LuaValue.varargsOf(args));
		} catch (LuaError e) {
			throw new LuaRuntimeException(e.getMessage());
		}
		int n = nresults < 0 ? results.narg() : nresults;
		for (int i = 1; i <= n; i++)
			stack.add(results.arg(i));
	}

	public void pop(int count) {
		truncate(stack.size() - count);
	}

	public void insert(int index) {
		stack.add(absolute(index), popValue());
	}

	public void pushString(String s) {
		stack.add(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	public void pushBoolean(boolean b) {
		stack.add(LuaValue.valueOf(b));
	}

	public void pushNumber(double n) {
		stack.add(LuaValue.valueOf(n));
	}

	public void pushValue(int index) {
		stack.add(value(index));
	}

	public void pushJavaFunction(JavaFunction function) {
		stack.add(wrap(function));
	}

	public void newTable() {
		stack.add(new LuaTable());
	}

	public void getGlobal(String name) {
		stack.add(globals.get(name));
	}

	public void getField(int index, String key) {
		stack.add(value(index).get(key));
	}

	/** Pops the top value into the field of the table at index. */
	public void setField(int index, String key) {
		LuaValue table = value(index);
		table.set(key, popValue());
	}

	public void rawGet(int index, int key) {
		stack.add(value(index).rawget(key));
	}

	/** Pops the top value into the table at index under a new positive key, and returns the key. */
	public int ref(int index) {
		LuaValue v = popValue();
		if (v.isnil())
			return -1;
		// Keys come from one counter and are never reused after unref, unlike luaL_ref, which
		// recycles freed keys.
		int reference = nextRef++;
		value(index).rawset(reference, v);
		return reference;
	}

	public void unref(int index, int reference) {
		if (reference > 0)
			value(index).rawset(reference, LuaValue.NIL);
	}

	public boolean isString(int index) {
		return value(index).isstring();
	}

	public boolean isNumber(int index) {
		return value(index).isnumber();
	}

	public boolean isBoolean(int index) {
		return value(index).isboolean();
	}

	public boolean isTable(int index) {
		return value(index).istable();
	}

	public boolean isFunction(int index) {
		return value(index).isfunction();
	}

	public String toString(int index) {
		LuaValue v = value(index);
		return v.isstring() ? v.tojstring() : null;
	}

	public boolean toBoolean(int index) {
		return value(index).toboolean();
	}

	public <T> T toJavaObject(int index, Class<T> type) {
		return type.cast(CoerceLuaToJava.coerce(value(index), type));
	}

	public String checkString(int index) {
		if (!isString(index))
			throw argError(index, "string");
		return value(index).tojstring();
	}

	public double checkNumber(int index) {
		if (!isNumber(index))
			throw argError(index, "number");
		return value(index).checkdouble();
	}

	public int checkInteger(int index) {
		return (int) (long) checkNumber(index);
	}

	public boolean checkBoolean(int index) {
		if (!isBoolean(index))
			throw argError(index, "boolean");
		return value(index).toboolean();
	}

	public void checkType(int index, LuaType type) {
		if (!value(index).typename().equalsIgnoreCase(type.name()))
			throw argError(index, type.name().toLowerCase());
	}
}
