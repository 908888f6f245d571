/*
 * Drives the AdX module from Lua and reads the log string the Lua callbacks build. One test checks
 * that an interstitial loads and reports whether or not it is enabled, shows and closes only when
 * enabled, and reloads on close only after cacheInterstitial. The other checks banner sizes by
 * name, that a banner reports success only after init gives it an id, and that a click reports a
 * fake suspend.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaHost;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TPNAdXTest {
	/**
	 * Lua prelude that appends each ads-loaded report as "ok type;" and each close as "close;" to
	 * the global log, so a test compares one string.
	 */
	static final String LOG = "log = '' TPNAdX.registerAdsLoadedCallback(function(ok, t) log = log .. tostring(ok) .. ' ' .. t .. ';' end)"
			+ " TPNAdX.registerDidCloseCallback(function() log = log .. 'close;' end) ";

	@Test
	public void interstitialShowsOnLoadWhenEnabledAndReloadsOnCloseWhenCached() throws Exception {
		CoronaHost h = CoronaHost.boot();
		// Disabled at first: the pending show loads and reports, but shows nothing.
		h.run(LOG + "TPNAdX.init(nil, 'int-1') TPNAdX.showInterstitial()");
		assertEquals("true interstitial;", h.eval("log"));
		h.run("log = '' TPNAdX.interstitialEnabled(true) TPNAdX.showInterstitial()");
		assertEquals("true interstitial;close;", h.eval("log"));
		// The shown ad was used up and nothing was cached, so none is loaded now.
		assertEquals(false, loaded());
		h.run("log = '' TPNAdX.showInterstitial()");
		assertEquals("true interstitial;close;", h.eval("log"));

		h.run("TPNAdX.cacheInterstitial()");
		h.run("log = '' TPNAdX.showInterstitial()");
		assertEquals("true interstitial;close;", h.eval("log"));
		// After cacheInterstitial the close starts a new load, leaving one ad loaded.
		assertEquals(true, loaded());
	}

	@Test
	public void bannerSizeFollowsItsNameAndLoadsOnlyWithAnId() {
		CoronaHost h = CoronaHost.boot();
		h.run(LOG);
		assertEquals("728x90@5,7", OverlayBanner.show(h, "TPNAdX", "5, 7, 'largeBanner'"));
		h.run("TPNAdX.init('ban-1')");
		assertEquals("480x60@5,7", OverlayBanner.show(h, "TPNAdX", "5, 7, 'smallBanner'"));
		assertEquals("320x50@5,7", OverlayBanner.show(h, "TPNAdX", "5, 7, 'phone'"));
		// A click on a shown banner opens its ad over the app.
		h.run("TPNAdX.registerFakeSuspend(function() log = log .. 'suspend;' end) TPNAdX.showBanner(0, 0, 'phone')");
		OverlayBanner.click(h);
		// The first show, before init, reports false; the three with an id report true, and the
		// click adds suspend.
		assertEquals("false banner;true banner;true banner;true banner;suspend;", h.eval("log"));
		// A second show replaces the banner on screen, so one hide removes all.
		assertEquals("320x50@0,0", OverlayBanner.show(h, "TPNAdX", "0, 0, 'phone'"));
	}

	/**
	 * Reads the application's tpnadx field and its interstitialView by reflection.
	 */
	private static boolean loaded() throws ReflectiveOperationException {
		return ((InterstitialAd) field(field(RuntimeEnvironment.getApplication(), "tpnadx"), "interstitialView")).isLoaded();
	}

	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
