/*
 * Exercises TPNPlayhaven from Lua: a cached placement is shown only once interstitials are
 * enabled, and a show starts the FullScreen activity. Finishing that activity reports a close and
 * re-caches the placement. Robolectric's shadow of the host activity records started intents, and
 * getNextStartedActivity pops them to tell whether a show happened.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ansca.corona.CoronaHost;
import com.playhaven.android.view.FullScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNPlayhavenTest {
	@Test
	public void loadsShowsAndRecachesOnDismiss() {
		CoronaHost h = CoronaHost.boot();
		h.run("log = ''\n"
				+ "TPNPlayhaven.registerAdsLoadedCallback(function(ok) log = log .. tostring(ok) .. ' ' end)\n"
				+ "TPNPlayhaven.registerDidCloseCallback(function() log = log .. 'closed ' end)\n"
				+ "TPNPlayhaven.init('token', 'secret')\n"
				+ "TPNPlayhaven.cacheInterstitial()\n"
				+ "TPNPlayhaven.showInterstitial('level')");
		assertEquals("true ", h.eval("log"));
		// Interstitials are off until interstitialEnabled(true), so this show starts no activity
		// even though the cache already reported true.
		assertNull(shadowOf(h.activity).getNextStartedActivity());

		h.run("TPNPlayhaven.interstitialEnabled(true); TPNPlayhaven.showInterstitial('level')");
		Intent shown = shadowOf(h.activity).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), shown.getComponent().getClassName());
		// Showing a cached placement adds nothing to the log; only loads report through the
		// callback.
		assertEquals("true ", h.eval("log"));

		// The dismiss calls the close callback and re-caches the placement, so the next show needs no load.
		Robolectric.buildActivity(FullScreen.class, shown).setup();
		h.idle();
		assertEquals("true closed ", h.eval("log"));
		h.run("TPNPlayhaven.showInterstitial('level')");
		assertEquals(FullScreen.class.getName(), shadowOf(h.activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("true closed ", h.eval("log"));

		h.run("TPNPlayhaven.showInterstitial('')");
		// An empty placement name fails the load with false and starts no activity.
		assertEquals("true closed false ", h.eval("log"));
		assertNull(shadowOf(h.activity).getNextStartedActivity());
	}
}
