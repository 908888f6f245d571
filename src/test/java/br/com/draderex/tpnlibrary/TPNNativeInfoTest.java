/*
 * Checks through Lua that TPNNativeInfo.getUserAgent returns a string of at least one character,
 * by evaluating its type and its length in one expression.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNNativeInfoTest {
	@Test
	public void userAgentIsANonEmptyString() {
		CoronaHost h = CoronaHost.boot();
		assertEquals("string true", h.eval("type(TPNNativeInfo.getUserAgent()) .. ' ' .. tostring(#TPNNativeInfo.getUserAgent() > 0)"));
	}
}
