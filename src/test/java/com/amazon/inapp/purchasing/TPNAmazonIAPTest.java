/*
 * Drives TPNAmazonIAP through Lua. loadItems hands the Lua callback one table per found product as
 * separate arguments, while purchase and restore report through the function given to init. The
 * second test fills PurchasingManager's static receipts and revokedSkus before booting and clears
 * them afterwards, because they outlive a single test.
 */
package com.amazon.inapp.purchasing;

import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TPNAmazonIAP through Lua; here because a paid purchase is recorded in the stand-in's package. */
@RunWith(RobolectricTestRunner.class)
public class TPNAmazonIAPTest {
	@Test
	public void loadsItemsAndPurchaseIsUnpaid() {
		CoronaHost h = CoronaHost.boot();
		h.run("TPNAmazonIAP.init(function(e) ev = e end)\n"
				+ "TPNAmazonIAP.loadItems({'coins.100', 'level.pack', 'unknown'}, function(...)\n"
				+ "  items = {} for _, p in ipairs({...}) do items[p.productIdentifier] = p end n = select('#', ...) end)\n"
				+ "TPNAmazonIAP.purchase('level.pack')");
		// Three SKUs are asked for but only two are known, so the callback gets two arguments, as
		// counted by select('#', ...).
		assertEquals("2", h.eval("n"));
		assertEquals("100 Coins|A bag of 100 coins|$0.99|$0.99|Level Pack", h.eval("items['coins.100'].title .. '|' .. "
				+ "items['coins.100'].description .. '|' .. items['coins.100'].price .. '|' .. items['coins.100'].localizedPrice"
				+ " .. '|' .. items['level.pack'].title"));
		// A failed purchase still names its product, and its token is empty, which leaves only the
		// trailing space.
		assertEquals("FAILED level.pack ", h.eval("ev.status .. ' ' .. ev.prodId .. ' ' .. ev.purchaseToken"));
	}

	@Test
	public void restoreReportsPaidPurchasesNotRevoked() {
		PurchasingManager.receipts.clear();
		PurchasingManager.revokedSkus.clear();
		PurchasingManager.receipts.add(new Receipt("level.pack", "token-1"));
		PurchasingManager.receipts.add(new Receipt("coins.100", "token-2"));
		PurchasingManager.revokedSkus.add("coins.100");
		CoronaHost h = CoronaHost.boot();
		h.run("restored = '' TPNAmazonIAP.init(function(e) restored = restored .. e.status .. ' ' .. e.prodId .. ';' end)\n"
				+ "TPNAmazonIAP.restore()");
		// coins.100 is paid but revoked, so only level.pack is restored, with status SUCCESSFUL.
		assertEquals("SUCCESSFUL level.pack;", h.eval("restored"));
		PurchasingManager.receipts.clear();
		PurchasingManager.revokedSkus.clear();
	}
}
