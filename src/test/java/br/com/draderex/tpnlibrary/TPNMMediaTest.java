package br.com.draderex.tpnlibrary;

import static br.com.draderex.tpnlibrary.OverlayBanner.click;
import static br.com.draderex.tpnlibrary.OverlayBanner.show;
import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNMMediaTest {
	@Test
	public void bannerSizesAndInterstitialFetchOnMiss() {
		CoronaHost h = CoronaHost.boot();
		// Without an interstitial id, show reports a failure and neither show nor cache fetches.
		h.run("M = TPNMMedia r = {} M.registerAdsLoadedCallback(function(ok, t) r[#r+1] = t .. tostring(ok) end)"
				+ " M.init('ban') M.showInterstitial() M.cacheInterstitial() M.init('ban', 'int')"
				+ " M.registerFakeSuspend(function() r[#r+1] = 'suspend' end)");
		// With the third argument true, the size is 320x50 whatever the name. With false,
		// 'largeBanner' gives 728x90 and any other name 480x60.
		assertEquals("320x50@7,8", show(h, "M", "7, 8, true, 'largeBanner'"));
		assertEquals("728x90@0,0", show(h, "M", "0, 0, false, 'largeBanner'"));
		assertEquals("480x60@0,0", show(h, "M", "0, 0, false, 'other'"));
		// A click on a shown banner launches its overlay, which covers the app.
		h.run("M.showBanner(0, 0, true, 'x')");
		click(h);
		h.run("M.hideBanner()");
		// A miss reports false and fetches; the next show displays the fetched ad and uses it up.
		h.run("M.showInterstitial()");
		h.run("M.showInterstitial()");
		h.run("M.showInterstitial()");
		// Reports: the early miss, four banner loads (three shows plus the clicked one), the
		// click's suspend, then a miss, a hit, and a miss once the ad is used up.
		assertEquals("interstitialfalse,bannertrue,bannertrue,bannertrue,bannertrue,suspend,interstitialfalse,interstitialtrue,interstitialfalse",
				h.eval("table.concat(r, ',')"));
	}
}
