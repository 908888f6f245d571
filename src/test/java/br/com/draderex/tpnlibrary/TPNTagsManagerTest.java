/*
 * Opens a Tag Manager container through TPNTagsManager in Lua and reads typed values from it.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNTagsManagerTest {
	@Test
	public void containerLoadsIsReadAndUnknownOneFails() {
		CoronaHost h = CoronaHost.boot();
		h.run("tm = TPNTagsManager tm.openContainer('GTM-EXAMPLE', function(ok) opened = ok end)\n"
				+ "before = tm.getString('welcome_message')");
		// getString in the same chunk as openContainer still gives nil. The callback's true has
		// arrived by the time eval runs, after run drained the looper.
		assertEquals("nil true", h.eval("tostring(before) .. ' ' .. tostring(opened)"));
		// Missing keys fall back to an empty string, false and 0, and numbers come back as Lua
		// numbers.
		assertEquals("Hello from Tag Manager true 3 number|false 0", h.eval("tm.getString('welcome_message') .. ' ' .. "
				+ "tostring(tm.getBoolean('show_ads')) .. ' ' .. tm.getNumber('ad_interval') .. ' ' .. type(tm.getNumber('ad_interval'))"
				+ " .. tm.getString('missing') .. '|' .. tostring(tm.getBoolean('missing')) .. ' ' .. tm.getNumber('missing')"));

		h.run("tm.openContainer('GTM-NONE', function(ok) opened = ok end)");
		// An unknown container id calls back with false.
		assertEquals("false", h.eval("opened"));
	}
}
