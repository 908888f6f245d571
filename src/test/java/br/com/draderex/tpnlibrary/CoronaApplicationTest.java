/*
 * Boots the Corona host under Robolectric and checks that every module name becomes a Lua table,
 * and that pausing, resuming and destroying the activity reach the Google Plus button and the
 * cached Playhaven requests.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoronaApplicationTest {
	/**
	 * Sixteen module names, each expected as a global table once boot returns.
	 */
	private static final String[] MODULES = { "TPNChartboost", "TPNPlayhaven", "TPNMoPub", "TPNAmazonIAP",
			"TPNNativeInfo", "TPNVungle", "TPNSmaato", "TPNMMedia", "TPNGooglePlus", "TPNAmazonAds",
			"TPNAppLovin", "TPNInMobi", "TPNRootCheck", "TPNGoogleAnalytics", "TPNAdX", "TPNTagsManager" };

	@Test
	public void runtimeLoadRegistersEveryModule() {
		CoronaHost h = CoronaHost.boot();
		for (String module : MODULES)
			assertEquals(module, "table", h.eval("type(" + module + ")"));
		// A module registered twice under one name keeps the functions of both.
		assertEquals("function function", h.eval("type(TPNAppLovin.showBanner) .. ' ' .. type(TPNAppLovin.preloadVideo)"));
	}

	@Test
	public void resumeRefreshesThePlusOneButtonAndExitTearsDown() {
		CoronaHost h = CoronaHost.boot().run("TPNGooglePlus.createPlusOneButton(0, 0, 1, 0)"
				+ " TPNGooglePlus.init('com.example.game') TPNChartboost.init('app', 'signature')"
				+ " TPNMoPub.init('unit') TPNMoPub.showBanner(0, 0, 'unit', true) TPNPlayhaven.cacheInterstitial('menu')");
		// The overlay's first child is the layout holding the +1 button, created first in the
		// script.
		Object button = ((ViewGroup) h.activity.getOverlayView().getChildAt(0)).getChildAt(0);
		String url = ReflectionHelpers.getField(button, "url");
		// Before the lifecycle pass the button's url ends in "null"; after pause and resume it
		// carries the package given to init.
		assertEquals("null", url.substring(url.length() - 4));
		h.controller.pause().resume();
		h.idle();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.game", ReflectionHelpers.getField(button, "url"));
		// One request is cached after cacheInterstitial('menu'), and destroying the activity
		// empties that same map.
		Map<?, ?> cached = ReflectionHelpers.getField(ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "tpph"), "requests");
		assertEquals(1, cached.size());
		h.controller.pause().stop().destroy();
		assertEquals(0, cached.size());
	}
}
