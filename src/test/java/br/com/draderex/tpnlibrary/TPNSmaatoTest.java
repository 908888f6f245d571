/*
 * Checks TPNSmaato's banner. A show before init reports false. A show after init with ids places a
 * 320x50 view at the given x, y in the overlay. With autorefresh on, the banner reloads on the
 * main looper until it is hidden. idleFor advances Robolectric's paused main looper by a minute to
 * bring on the refresh.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNSmaatoTest {
	@Test
	public void bannerLoadsAtXYInTheOverlayOnlyWithIdsAndAutoReloadsUntilHidden() {
		CoronaHost h = CoronaHost.boot();
		FrameLayout overlay = h.activity.getOverlayView();
		h.run("log = '' TPNSmaato.registerAdsLoadedCallback(function(ok, t) log = log .. tostring(ok) .. ' ' .. t .. ';' end)"
				+ " TPNSmaato.showBanner(3, 4)");
		h.run("TPNSmaato.init(1100, 1300) TPNSmaato.setAutorefresh(true) TPNSmaato.showBanner(30, 40)");
		assertEquals("false banner;true banner;", h.eval("log"));
		assertEquals(1, overlay.getChildCount());
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0).getLayoutParams();
		// The size is asserted as the raw 320x50 values, with no density scaling.
		assertEquals("320x50 at 30,40", p.width + "x" + p.height + " at " + p.leftMargin + "," + p.topMargin);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("false banner;true banner;true banner;", h.eval("log"));
		h.run("log = '' TPNSmaato.hideBanner()");
		assertEquals(0, overlay.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		// After hideBanner a further minute brings no load, so hiding also stops the refresh.
		assertEquals("", h.eval("log"));
	}
}
