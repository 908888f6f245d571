/*
 * Stand-in for the NativeX SDK's cache database: one instance keeping cache values by key, 0 for
 * a key never set.
 */
package com.nativex.monetization.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheDBManager {
	private static final CacheDBManager instance = new CacheDBManager();

	private final Map<String, Long> values = new ConcurrentHashMap<String, Long>();

	public static CacheDBManager getInstance() {
		return instance;
	}

	public long getCacheUtilInteger(String key) {
		Long value = values.get(key);
		return value == null ? 0 : value;
	}

	public void setCacheUtilInteger(String key, long value) {
		values.put(key, value);
	}
}
