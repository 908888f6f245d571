/*
 * Checks how ScheduleCachingReceiver decides whether to run a caching cycle. receive writes the
 * previous cached time into CacheDBManager, clears CacheManager.cacheTaskCanRun and sends job type
 * 1 with a 60000 ms frequency. Afterwards, the flag says whether the cycle was started. The
 * caching task runs on its own thread and records a new previous time, which awaitRecorded polls
 * for.
 */
package com.nativex.monetization.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.nativex.monetization.manager.CacheDBManager;
import com.nativex.monetization.manager.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleCachingReceiverTest {
	private static final String PREVIOUS = "previous_cached_time";
	private final CacheDBManager db = CacheDBManager.getInstance();

	/** Sends a caching broadcast for job type 1 with a one-minute frequency, the flag clear. */
	private void receive(long previousCachedTime) {
		CacheManager.cacheTaskCanRun = false;
		db.setCacheUtilInteger(PREVIOUS, previousCachedTime);
		Intent intent = new Intent().putExtra(CacheManager.JOB_TYPE, 1)
				.putExtra(CacheManager.CACHING_FREQUENCY_MILLIS, 60000L);
		new ScheduleCachingReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
	}

	/** Waits for the caching task's thread to record a time other than old, and returns it. */
	private long awaitRecorded(long old) throws InterruptedException {
		// Polls every 10 ms for at most 200 rounds, about two seconds, then returns whatever is
		// stored, changed or not.
		for (int i = 0; i < 200 && db.getCacheUtilInteger(PREVIOUS) == old; i++)
			Thread.sleep(10);
		return db.getCacheUtilInteger(PREVIOUS);
	}

	@Test
	public void dueCycleRunsCachingTask() throws InterruptedException {
		long start = System.currentTimeMillis();
		receive(0);
		assertTrue(CacheManager.cacheTaskCanRun);
		assertTrue(awaitRecorded(0) >= start);

		// 120000 ms ago is twice the one-minute frequency, so the cycle is due.
		long old = start - 120000;
		receive(old);
		assertTrue(CacheManager.cacheTaskCanRun);
		assertTrue(awaitRecorded(old) >= start);
	}

	@Test
	public void cycleSkippedWhenRecentOrStorageUnwritable() {
		// 1000 ms ago falls within the 60000 ms frequency, so no cycle runs and the stored time
		// stays as it was.
		long recent = System.currentTimeMillis() - 1000;
		receive(recent);
		assertFalse(CacheManager.cacheTaskCanRun);
		assertEquals(recent, db.getCacheUtilInteger(PREVIOUS));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		// A previous time of 0 would be due, so only the read-only storage state keeps the cycle
		// from running.
		receive(0);
		assertFalse(CacheManager.cacheTaskCanRun);
	}
}
