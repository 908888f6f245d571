/*
 * Checks TPNVungle's interstitial: each show reports through the loaded-callback whether it
 * played, and a played ad is followed by the close callback.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNVungleTest {
	@Test
	public void playsOnlyWhenPlayableAndEnabledAndReportsCloseAtTheEnd() {
		CoronaHost h = CoronaHost.boot();
		// No ad has arrived yet right after init.
		h.run("log = '' TPNVungle.registerAdsLoadedCallback(function(ok, t) log = log .. tostring(ok) .. ' ' .. t .. ';' end)"
				+ " TPNVungle.registerDidCloseCallback(function() log = log .. 'close;' end)"
				+ " TPNVungle.interstitialEnabled(true) TPNVungle.init('app-1') TPNVungle.showInterstitial()");
		assertEquals("false interstitial;", h.eval("log"));
		h.run("log = '' TPNVungle.showInterstitial()");
		// Once the looper has run after init an ad is playable, so the show reports true and then
		// close, in that order.
		assertEquals("true interstitial;close;", h.eval("log"));
		h.run("log = '' TPNVungle.interstitialEnabled(false) TPNVungle.showInterstitial()");
		// Disabling interstitials makes the show report false even when an ad is playable.
		assertEquals("false interstitial;", h.eval("log"));
	}
}
