/*
 * Drives the TPNMoPub Lua module through a booted Corona host and checks what reaches Lua and what
 * appears in the activity's overlay. Each test registers a loaded-callback that appends "ok kind "
 * to a Lua string. It then runs chunks with CoronaHost.run, which also drains the main looper, and
 * reads the string back with eval. The first test covers banner placement and the rule that an
 * interstitial loads before it shows. The second covers init with no interstitial id, and repeated
 * banner shows and hides.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNMoPubTest {
	@Test
	public void bannerShowsAndHidesAndInterstitialLoadsBeforeShowing() {
		CoronaHost h = CoronaHost.boot();
		h.run("log = ''\n"
				+ "TPNMoPub.registerAdsLoadedCallback(function(ok, kind) log = log .. tostring(ok) .. ' ' .. kind .. ' ' end)\n"
				+ "TPNMoPub.init('inter')\n"
				+ "TPNMoPub.showBanner(10, 20, 'unit', true)");
		assertEquals("true banner ", h.eval("log"));
		ViewGroup overlay = h.activity.getOverlayView();
		assertEquals(1, overlay.getChildCount());
		// The overlay holds one container whose first child is the banner view, and that view's
		// margin params carry both position and size.
		ViewGroup.MarginLayoutParams banner = (ViewGroup.MarginLayoutParams) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0).getLayoutParams();
		float density = h.activity.getResources().getDisplayMetrics().density;
		// Width and height are expected in pixels: 320x50 dp times the display density, truncated
		// by the int cast. The margins are the x, y given in Lua, unscaled.
		assertEquals("10 20 " + (int) (320 * density) + " " + (int) (50 * density),
				banner.leftMargin + " " + banner.topMargin + " " + banner.width + " " + banner.height);

		h.run("TPNMoPub.hideBanner()");
		// Hiding removes the whole container from the overlay, not only the banner inside it.
		assertEquals(0, overlay.getChildCount());

		h.run("log = ''; TPNMoPub.interstitialEnabled(true); TPNMoPub.showInterstitial()");
		h.run("TPNMoPub.showInterstitial(); TPNMoPub.showInterstitial()");
		// Three shows log false, true, false, one entry per call. So a show succeeds only when an
		// earlier call has left an interstitial loaded, and showing it uses that interstitial up.
		assertEquals("false interstitial true interstitial false interstitial ", h.eval("log"));
	}

	@Test
	public void interstitialWithoutTokenFailsAndBannerShownTwiceHidesOnce() throws Exception {
		CoronaHost h = CoronaHost.boot();
		h.run("log = ''\n"
				+ "TPNMoPub.registerAdsLoadedCallback(function(ok, kind) log = log .. tostring(ok) .. ' ' .. kind .. ' ' end)\n"
				+ "TPNMoPub.init() TPNMoPub.interstitialEnabled(true) TPNMoPub.showInterstitial() TPNMoPub.cacheInterstitial()");
		// With init given no argument, the show and the cache together log only one failure.
		assertEquals("false interstitial ", h.eval("log"));

		ViewGroup overlay = h.activity.getOverlayView();
		h.run("TPNMoPub.showBanner(0, 0, 'unit', true) TPNMoPub.showBanner(0, 0, 'unit', false)");
		// A second show while a banner is displayed still leaves one container, not two.
		assertEquals(1, overlay.getChildCount());
		// Both hides are posted before either runs.
		h.runOffUiThread("TPNMoPub.hideBanner() TPNMoPub.hideBanner()");
		// Two queued hides against one banner must end with an empty overlay.
		assertEquals(0, overlay.getChildCount());
	}
}
