package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CoronaApplicationTest {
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
	public void requireLoadsTheNativeXPlugin() {
		CoronaHost h = CoronaHost.boot().run("nx = require 'RalbeVia.ads.nativex'");
		assertEquals("true 11103", h.eval("nx == nativex and type(nx.init) == 'function' and type(nx.fetch) == 'function'"
				+ " and type(nx.show) == 'function' and type(nx.hide) == 'function'") + " " + h.eval("nx.testAppId"));
	}

	@Test
	public void resumeRefreshesThePlusOneButtonAndExitTearsDown() {
		CoronaHost h = CoronaHost.boot().run("TPNGooglePlus.createPlusOneButton(0, 0, 1, 0)"
				+ " TPNGooglePlus.init('com.example.game') TPNChartboost.init('app', 'signature')"
				+ " TPNMoPub.init('unit') TPNMoPub.showBanner(0, 0, 'unit', true) TPNPlayhaven.cacheInterstitial('menu')");
		Object button = ((ViewGroup) h.activity.getOverlayView().getChildAt(0)).getChildAt(0);
		String url = ReflectionHelpers.getField(button, "url");
		assertEquals("null", url.substring(url.length() - 4));
		h.controller.pause().resume();
		h.idle();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.game", ReflectionHelpers.getField(button, "url"));
		h.controller.pause().stop().destroy();
	}
}
