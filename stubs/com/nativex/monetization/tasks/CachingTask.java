/*
 * Stand-in for the NativeX SDK's caching task: there are no ads to download here, so a run only
 * records the time of this caching cycle.
 */
package com.nativex.monetization.tasks;

import com.nativex.common.Log;
import com.nativex.monetization.manager.CacheDBManager;

public class CachingTask implements Runnable {
	public void run() {
		CacheDBManager.getInstance().setCacheUtilInteger("previous_cached_time", System.currentTimeMillis());
		Log.i("Caching cycle done.");
	}
}
