/*
 * Checks that TPNRootCheck.isRooted, read through Lua, follows Build.TAGS: release-keys gives
 * false, and a tag list containing test-keys gives true.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TPNRootCheckTest {
	@Test
	public void rootedFollowsTheBuildTags() {
		String tags = Build.TAGS;
		try {
			CoronaHost h = CoronaHost.boot();
			ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
			assertEquals("false", h.eval("TPNRootCheck.isRooted()"));
			ReflectionHelpers.setStaticField(Build.class, "TAGS", "dev-keys,test-keys");
			assertEquals("true", h.eval("TPNRootCheck.isRooted()"));
		} finally {
			// Build.TAGS is a static field shared by every test in the process, so the saved value
			// is restored even when an assertion fails.
			ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
		}
	}
}
