package com.inmobi.monetization;

import static br.com.draderex.tpnlibrary.OverlayBanner.click;
import static br.com.draderex.tpnlibrary.OverlayBanner.show;
import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNInMobiTest {
	@Test
	public void bannerSizesPendingShowAndRecacheOnDismiss() {
		CoronaHost h = CoronaHost.boot();
		// A show before init has no interstitial to load or show.
		h.run("M = TPNInMobi r = {} M.showInterstitial() M.init('prop') M.interstitialEnabled(true)"
				+ " M.registerAdsLoadedCallback(function(ok, t) r[#r+1] = t .. tostring(ok) end)"
				+ " M.registerDidCloseCallback(function() r[#r+1] = 'close' end)"
				+ " M.registerFakeSuspend(function() r[#r+1] = 'suspend' end)");
		// largeBanner gives 728x90 and smallBanner 468x60; any other name gives 320x50.
		assertEquals("728x90@3,4", show(h, "M", "3, 4, 'largeBanner'"));
		assertEquals("468x60@0,0", show(h, "M", "0, 0, 'smallBanner'"));
		assertEquals("320x50@0,0", show(h, "M", "0, 0, 'other'"));
		// A click on a shown banner opens its screen over the app.
		h.run("M.showBanner(0, 0, 'x')");
		// This click logs suspend.
		click(h);
		h.run("M.hideBanner()");

		// Nothing cached: the show loads, the load shows it; no re-cache without cacheInterstitial.
		h.run("M.showInterstitial()");
		// With nothing cached, the interstitial that was loaded and shown is left in INIT with no
		// re-load.
		assertEquals(IMInterstitial.State.INIT, IMInterstitial.last.getState());
		h.run("M.cacheInterstitial()");
		h.run("M.showInterstitial()");
		// Once cacheInterstitial has run, a dismissed interstitial is loaded again and ends READY.
		assertEquals(IMInterstitial.State.READY, IMInterstitial.last.getState());
		assertEquals("bannertrue,bannertrue,bannertrue,bannertrue,suspend,interstitialtrue,close,interstitialtrue,close",
				h.eval("table.concat(r, ',')"));
	}
}
