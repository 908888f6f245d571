/*
 * Starts a CachingTask on a new thread when a job-type-1 broadcast arrives, skipping the cycle if
 * external storage is shared or read-only. The static CacheManager.cacheTaskCanRun flag gates a
 * time check that applies only until this path first starts a task.
 */
package com.nativex.monetization.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.nativex.common.Log;
import com.nativex.monetization.manager.CacheDBManager;
import com.nativex.monetization.manager.CacheManager;
import com.nativex.monetization.tasks.CachingTask;

public class ScheduleCachingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_SHARED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			Log.i("SDCard is not accessible. Ignoring this caching cycle.");
			return;
		}

		// Missing extras default to 0, so an intent without a job type matches no case and does
		// nothing.
		int jobType = intent.getIntExtra(CacheManager.JOB_TYPE, 0);
		long cachingFrequencyMillis = intent.getLongExtra(CacheManager.CACHING_FREQUENCY_MILLIS, 0); 
		switch (jobType) {
		case 1:
			if (!CacheManager.cacheTaskCanRun) {
				long previousCachedTime = CacheDBManager.getInstance().getCacheUtilInteger(
						"previous_cached_time");
				long currentSystemTimeMillis = System.currentTimeMillis();

				// A stored value of 0 is treated as no earlier run; with a stored 1000 and a
				// frequency of 500, the task runs once the clock passes 1500.
				if (previousCachedTime == 0
						|| (previousCachedTime + cachingFrequencyMillis) < currentSystemTimeMillis) {
					new Thread(new CachingTask()).start();
					CacheManager.cacheTaskCanRun = true;
				} else {
					Log.i(" PreviousCacheTime + CachingFrequency less than current system time.. Ignoring this caching cycle.");
				}
			}
			else
			{
				new Thread(new CachingTask()).start();
			}
			break;
		}
	}
}
