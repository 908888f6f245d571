/*
 * Drives the NativeX Lua plug-in end to end. The init helper boots the host, requires the plug-in
 * and inits it with listeners that append entries to a Lua log table. The log helper joins that
 * table for comparison. Tests reset log before each step, so only that step's events are compared.
 * Redemption is fired through MonetizationManager's static currencyListener, and banners are
 * checked as views added to the activity's content frame.
 */
package com.nativex.monetization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaHost;
import com.nativex.monetization.communication.RedeemCurrencyData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeXPluginTest {
	/** Boots the host, requires the plug-in and inits it with listeners that log "name:isError:response". */
	private static CoronaHost init(String appId) {
		// nx:init is called with a colon and its result is kept in ok. redemptionalert = true asks
		// for the alert dialog that the first test looks for.
		return CoronaHost.boot().run("nx = require 'RalbeVia.ads.nativex'; log = {}\n"
				+ "local function on(n) return function(e) log[#log + 1] = n .. ':' .. tostring(e.isError) .. ':' .. e.response end end\n"
				+ "ok = nx:init(" + appId + ", {sdkinitialized = on('sdk'), adloaded = on('loaded'), adshown = on('shown'),"
				+ " addismissed = on('dismissed'), redeemcurrency = on('redeem'), redemptionalert = true,"
				+ " adinfo = function(e) log[#log + 1] = 'info'; info = e.response end})");
	}

	private static String log(CoronaHost h) {
		return h.eval("table.concat(log, ' | ')");
	}

	@Test
	public void initStartsSessionAndRedemptionReachesLua() {
		CoronaHost h = init("'1234'");
		assertEquals("true", h.eval("ok"));
		assertEquals("sdk:false:Session created for app 1234", log(h));

		// The redeem event reaches Lua only after idle drains the main looper, and the balances
		// arrive as JSON text.
		MonetizationManager.currencyListener.onRedeem(new RedeemCurrencyData(Collections.singletonMap("gold", 5)));
		h.idle();
		assertEquals("sdk:false:Session created for app 1234 | redeem:false:{\"balances\":{\"gold\":5}}", log(h));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		h = init("''");
		assertEquals("true", h.eval("ok"));
		// An empty id still makes init return true, but the SDK reports an error event. With nil,
		// init returns false and no events are logged.
		assertEquals("sdk:true:SDKDidNotInititalize", log(h));
		h = init("nil");
		assertEquals("false", h.eval("ok"));
		assertEquals("", log(h));
	}

	@Test
	public void interstitialFetchesThenShows() throws Exception {
		CoronaHost h = init("'1234'");
		h.run("log = {}; nx.fetch('interstitial', {placement = 'Level End'})");
		assertEquals("loaded:false:Level End", log(h));
		h.run("log = {}; nx.show('interstitial', {placement = 'Level End'})");
		// A show fires adinfo before shown, and dismissed follows in the same drain; info holds
		// JSON that carries the placement.
		assertEquals("info | shown:false:Level End | dismissed:false:Level End", log(h));
		assertEquals("Level End", new JSONObject(h.eval("info")).getString("placement"));

		h.run("log = {}; nx.fetch('interstitial', {placement = ''}); nx.show('interstitial', {}); nx.hide('interstitial')");
		// An empty placement, a missing placement and a hide of an interstitial each produce no
		// events.
		assertEquals("", log(h));
	}

	@Test
	public void bannerShowsAtPositionUntilHidden() {
		CoronaHost h = init("'1234'");
		ViewGroup content = h.activity.findViewById(android.R.id.content);
		h.run("log = {}; nx.show('banner', {placement = 'Menu', position = 'bottom'})");
		assertEquals("loaded:false:Menu | info | shown:false:Menu", log(h));
		assertEquals(2, content.getChildCount());
		// The banner is added after the existing content child, and the position 'bottom' is
		// mapped to bottom gravity.
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams()).gravity);

		h.run("log = {}; nx.hide('banner', {placement = 'Menu'})");
		assertEquals("dismissed:false:Menu", log(h));
		// Hiding removes the banner view and reports dismissed.
		assertEquals(1, content.getChildCount());
	}
}
