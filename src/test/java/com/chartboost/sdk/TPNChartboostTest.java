/*
 * Drives TPNChartboost through Lua and inspects the cached set of Chartboost.sharedChartboost.
 * Caching reports true through the loaded-callback. A show only displays an interstitial, and then
 * counts a close, once interstitials are enabled.
 */
package com.chartboost.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TPNChartboost through Lua; here to see the stand-in's cache. */
@RunWith(RobolectricTestRunner.class)
public class TPNChartboostTest {
	@Test
	public void showsWhenEnabledAndRecachesOnClose() {
		CoronaHost h = CoronaHost.boot();
		h.run("log = ''; closes = 0\n"
				+ "TPNChartboost.registerAdsLoadedCallback(function(ok) log = log .. tostring(ok) .. ' ' end)\n"
				+ "TPNChartboost.registerDidCloseCallback(function() closes = closes + 1 end)\n"
				+ "TPNChartboost.registerMoreGamesClosedListener(function() more = true end)\n"
				+ "TPNChartboost.init('app', 'sig')\n"
				+ "TPNChartboost.cacheInterstitial('menu')\n"
				+ "TPNChartboost.showInterstitial('level')");
		assertEquals("true ", h.eval("log"));
		assertEquals("0", h.eval("closes"));
		Chartboost cb = Chartboost.sharedChartboost();
		// While interstitials are disabled, showing 'level' still caches it, and no close is
		// counted.
		assertTrue(cb.cached.contains("menu") && cb.cached.contains("level"));

		h.run("TPNChartboost.interstitialEnabled(true); TPNChartboost.showInterstitial('level')");
		assertEquals("true true ", h.eval("log"));
		assertEquals("1", h.eval("closes"));
		// After the close, 'level' is in the cache again.
		assertTrue(cb.cached.contains("level"));

		h.run("TPNChartboost.showInterstitial(''); TPNChartboost.showMoreGames()");
		// An empty location reports false, and showMoreGames ends with the more-games closed
		// listener called.
		assertEquals("true true false ", h.eval("log"));
		assertEquals("true", h.eval("more"));
	}
}
