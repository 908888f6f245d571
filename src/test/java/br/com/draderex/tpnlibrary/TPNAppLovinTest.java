/*
 * Runs AppLovin through banner, interstitial, video and rewarded play in one script, with each
 * callback appending a tag to the Lua table r, then compares the tags in order.
 */
package br.com.draderex.tpnlibrary;

import static br.com.draderex.tpnlibrary.OverlayBanner.show;
import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNAppLovinTest {
	@Test
	public void bannerInterstitialVideoAndReward() {
		CoronaHost h = CoronaHost.boot();
		// Each callback appends a tag to r: the ad type followed by the result, close, start,
		// stop, or reward with its result.
		h.run("M = TPNAppLovin r = {} M.init() M.interstitialEnabled(true)"
				+ " M.registerAdsLoadedCallback(function(ok, t) r[#r+1] = t .. tostring(ok) end)"
				+ " M.registerDidCloseCallback(function() r[#r+1] = 'close' end)"
				+ " M.registerVideoCallbacks(function() r[#r+1] = 'start' end, function() r[#r+1] = 'stop' end)"
				+ " M.registerIncentivizedClosedCallback(function(ok) r[#r+1] = 'reward' .. tostring(ok) end)");
		assertEquals("300x40@5,6", show(h, "M", "5, 6, 300, 40"));
		// Nothing cached: reports false and caches; the next show plays it and preloads a video.
		h.run("M.showInterstitial()");
		h.run("M.showInterstitial()");
		h.run("r[#r+1] = tostring(M.hasOfferAvailable())");
		h.run("M.showIncentivizedInterstitial() r[#r+1] = tostring(M.hasOfferAvailable())");
		// The first show reports false and caches, the second reports true and plays start, stop,
		// close; an offer is then available, used up by the rewarded play.
		assertEquals("bannertrue,interstitialfalse,interstitialtrue,start,stop,close,true,false,start,rewardtrue,stop",
				h.eval("table.concat(r, ',')"));
	}
}
