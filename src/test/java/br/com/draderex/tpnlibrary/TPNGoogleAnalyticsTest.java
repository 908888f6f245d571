/*
 * Checks Google Analytics hits through the log lines Robolectric captures under the tag GAv4. One
 * test shows that a hit sent before newTracker is not sent and that an event hit carries the
 * tracker id, screen name and fields. The other shows that the tracker's uncaught-exception
 * handler queues an exception hit and then passes the exception to the handler installed before
 * it.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TPNGoogleAnalyticsTest {
	/** Payloads of the hits dispatched as sent so far. */
	private static List<String> sent() {
		List<String> sent = new ArrayList<String>();
		// Only lines starting "Sent hit: " count, so other log lines under the tag are ignored.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4"))
			if (item.msg.startsWith("Sent hit: "))
				sent.add(item.msg);
		return sent;
	}

	@Test
	public void trackerQueuesHitsThatDispatchSends() {
		CoronaHost h = CoronaHost.boot();
		h.run("ga = TPNGoogleAnalytics ga.sendEventHit('early', 'a') ga.dispatchLocalHits()\n"
				+ "ga.newTracker('UA-1-1') ga.setScreenName('Menu') ga.sendEventHit('cat', 'act', 'lab', 2.7) ga.dispatchLocalHits()");
		List<String> sent = sent();
		// The 'early' hit came before newTracker, so only the later event was sent.
		assertEquals(1, sent.size());
		assertTrue(sent.get(0), sent.get(0).startsWith("Sent hit: v=1&tid=UA-1-1&cid="));
		// The value 2.7 is sent as ev=2.
		assertTrue(sent.get(0), sent.get(0).endsWith("&cd=Menu&t=event&ec=cat&ea=act&el=lab&ev=2"));
	}

	@Test
	public void uncaughtExceptionIsSentThenHandedOn() {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] handedOn = new Throwable[1];
		try {
			// Installed before boot so the tracker's handler has a previous handler to pass
			// exceptions on to.
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
			CoronaHost h = CoronaHost.boot();
			h.run("TPNGoogleAnalytics.newTracker('UA-1-1')");
			RuntimeException crash = new IllegalStateException("boom");
			// Calls whatever default handler is installed now, with a thread named worker.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);
			assertEquals(crash, handedOn[0]);
			h.run("TPNGoogleAnalytics.dispatchLocalHits()");
			// exd holds the class name, the message in parentheses and the thread name in braces,
			// URL-encoded.
			assertTrue(sent().get(0), sent().get(0).endsWith("&t=exception&exd=IllegalStateException+%28boom%29+%7Bworker%7D&exf=1"));
		} finally {
			// Restores the handler so later tests run with the one in place before.
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
