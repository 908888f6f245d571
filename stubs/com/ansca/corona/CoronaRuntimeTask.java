/*
 * Stand-in for the Corona host's runtime task: work run with the runtime's Lua state.
 */
package com.ansca.corona;

public interface CoronaRuntimeTask {
	void executeUsing(CoronaRuntime runtime);
}
