/*
 * Stand-in for the NativeX SDK's cache manager: the extras of a scheduled caching intent, and
 * whether caching cycles may run without waiting for the caching frequency.
 */
package com.nativex.monetization.manager;

public class CacheManager {
	public static final String JOB_TYPE = "jobType";
	public static final String CACHING_FREQUENCY_MILLIS = "cachingFrequencyMillis";

	public static volatile boolean cacheTaskCanRun = false;
}
