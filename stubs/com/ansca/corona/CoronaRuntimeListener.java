/*
 * Stand-in for the Corona host's runtime listener: told of the runtime's load, start, suspend,
 * resume and exit by the stand-in CoronaActivity.
 */
package com.ansca.corona;

public interface CoronaRuntimeListener {
	void onLoaded(CoronaRuntime runtime);

	void onStarted(CoronaRuntime runtime);

	void onSuspended(CoronaRuntime runtime);

	void onResumed(CoronaRuntime runtime);

	void onExiting(CoronaRuntime runtime);
}
