package com.mopub.mobileads;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shows where MnectarAdViewController sends its ad requests: to the host it is given, else (in
 * testing mode) to the testing host. Runs under Robolectric for an Android context:
 * mvn -q test-compile exec:java -Dexec.mainClass=com.mopub.mobileads.MnectarExample
 */
@RunWith(RobolectricTestRunner.class)
public class MnectarExample {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(MnectarExample.class);
		for (Failure failure : result.getFailures())
			failure.getException().printStackTrace();
		// Robolectric may leave threads running that would keep exec:java waiting.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void printAdUrls() {
		Context context = RuntimeEnvironment.getApplication();
		// One view serves both controllers.
		MoPubView view = new MoPubView(context);

		// With a host given, requests go to ads.example.net.
		MnectarAdViewController own = new MnectarAdViewController(context, view, "ads.example.net");
		own.setAdUnitId("my ad unit");
		own.setKeywords("game:puzzle");
		System.out.println(own.generateAdUrl());

		// With no host and testing mode on, requests go to the testing host instead.
		MnectarAdViewController testing = new MnectarAdViewController(context, view, null);
		testing.setAdUnitId("my ad unit");
		testing.setTesting(true);
		System.out.println(testing.generateAdUrl());
	}
}
