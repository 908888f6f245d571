/*
 * Checks the ad URL that MnectarAdViewController builds. A given host is used as is; without one,
 * the URL uses the testing host when testing is on and the default host when it is off. The ad
 * unit id is form-encoded, so its space becomes a plus.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MnectarAdViewControllerTest {
	@Test
	public void adUrlGoesToGivenHostElseTestingOrDefault() {
		Context context = RuntimeEnvironment.getApplication();
		MoPubView view = new MoPubView(context);
		String[] hosts = { "ads.example.net", null, null };
		String[] urls = new String[3];
		for (int i = 0; i < 3; i++) {
			MnectarAdViewController controller = new MnectarAdViewController(context, view, hosts[i]);
			controller.setAdUnitId("unit 1");
			// Runs 0 and 1 have testing on, yet run 0 keeps its own host, so a given host wins
			// over testing.
			controller.setTesting(i < 2);
			urls[i] = controller.generateAdUrl();
		}
		assertEquals("http://ads.example.net/m/ad?id=unit+1", urls[0]);
		assertEquals("http://testing.ads.mopub.com/m/ad?id=unit+1", urls[1]);
		assertEquals("http://ads.mopub.com/m/ad?id=unit+1", urls[2]);
	}
}
