package com.amazon.device.ads;

import static br.com.draderex.tpnlibrary.OverlayBanner.click;
import static br.com.draderex.tpnlibrary.OverlayBanner.show;
import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNAmazonAdsTest {
	@Test
	public void bannerSizesLateLoadAndExpandCollapse() {
		CoronaHost h = CoronaHost.boot();
		// The fake suspend callback logs each expand, so the log below records expanding clicks.
		h.run("M = TPNAmazonAds r = {} M.init('key', true)"
				+ " M.registerAdsLoadedCallback(function(ok, t) r[#r+1] = t .. tostring(ok) end)"
				+ " M.registerFakeSuspend(function() r[#r+1] = 'suspend' end)");
		// show returns "WxH@x,y". Flag true gives 320x50 for any name; false gives 728x90 for
		// largeBanner and 600x90 otherwise.
		assertEquals("320x50@10,20", show(h, "M", "10, 20, true, 'largeBanner'"));
		assertEquals("728x90@0,0", show(h, "M", "0, 0, false, 'largeBanner'"));
		assertEquals("600x90@0,0", show(h, "M", "0, 0, false, 'other'"));

		// A load that finishes after hideBanner is not shown.
		h.run("M.showBanner(0, 0, true, 'x') M.hideBanner()");
		assertEquals(0, h.activity.getOverlayView().getChildCount());

		// A click expands the banner; while expanded, hideBanner waits for the collapsing click.
		h.run("M.showBanner(0, 0, true, 'x')");
		click(h);
		h.run("M.hideBanner()");
		assertEquals(1, h.activity.getOverlayView().getChildCount());
		click(h);
		assertEquals(0, h.activity.getOverlayView().getChildCount());

		// With no hide asked for, the banner stays after it collapses; a second show replaces it.
		h.run("M.showBanner(0, 0, true, 'x')");
		click(h);
		click(h);
		assertEquals(1, h.activity.getOverlayView().getChildCount());
		assertEquals("320x50@0,0", show(h, "M", "0, 0, true, 'x'"));

		h.run("M.init('') M.showBanner(0, 0, true, 'x')");
		// An empty key fails the load, so no banner is added and bannerfalse is logged.
		assertEquals(0, h.activity.getOverlayView().getChildCount());
		// Four loads come before the first suspend. The load cut off by hideBanner adds no entry,
		// and collapsing clicks log nothing.
		assertEquals("bannertrue,bannertrue,bannertrue,bannertrue,suspend,bannertrue,suspend,bannertrue,bannerfalse", h.eval("table.concat(r, ',')"));
	}
}
