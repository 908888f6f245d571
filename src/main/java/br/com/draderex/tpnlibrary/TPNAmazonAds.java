/*
 * Shows Amazon mobile ad banners for Lua and passes their expand and collapse events on. init sets
 * the app key and can turn on test mode. showBanner computes the layout, creates an AdLayout that
 * reports to this object and starts a load. Only onAdLoaded adds the banner to the overlay, and
 * only while requestedBanner still marks the request as wanted. A hide that arrives while the ad
 * is expanded waits until onAdCollapsed, and expanding also calls a Lua function registered
 * through the extra registerFakeSuspend entry.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.graphics.Point;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class TPNAmazonAds extends TPBannerInterstitialAdNetwork implements
		AdListener {

	private String appId;
	private AdLayout adView;
	private RelativeLayout bannerLayout;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * True from showBanner until the load result arrives or hideBanner runs; it decides whether a
	 * loaded banner is shown or torn down.
	 */
	private boolean requestedBanner = false;
	/**
	 * True while the ad is expanded; any hide asked for in that time is deferred.
	 */
	private boolean delayedHideBanner;
	/**
	 * Records a hide deferred during expansion, which onAdCollapsed then runs.
	 */
	private boolean hideAfterCollapse;
	/**
	 * Lua registry reference to the fake-suspend callback; it is 0 until one is registered, and
	 * the dispatch check treats 0 as no callback.
	 */
	private int fakeSuspendIndex;

	protected void init(LuaState L) {
		// The app id is required, so a non-string raises a Lua error; a true second argument turns
		// on SDK logging and test ads before the key is set.
		appId = L.checkString(1);

		if (L.isBoolean(2) && L.checkBoolean(2)) {
			AdRegistration.enableLogging(true);
			AdRegistration.enableTesting(true);
		}

		AdRegistration.setAppKey(appId);
	}

	private void dispatchFakeSuspend() {
		CoronaApplication.dispatchTask(new CoronaRuntimeTask() {

			public void executeUsing(CoronaRuntime runtime) {
				// Runs on the runtime's side through the dispatcher: the stored function is
				// fetched from the registry and called with no arguments and no results.
				if (fakeSuspendIndex > 0) {
					LuaState L = runtime.getLuaState();
					L.rawGet(LuaState.REGISTRYINDEX, fakeSuspendIndex);
					L.call(0, 0);
				}
			}

		});
	}

	protected void showInterstitial(LuaState L) {

	}

	protected void cacheInterstitial(LuaState L) {

	}

	protected void showBanner(LuaState L) {
		// All four arguments are required. When the phone flag is true, the banner is 320x50;
		// otherwise size picks 728x90 for largeBanner, compared ignoring case, or 600x90 for
		// anything else.
		int x = L.checkInteger(1);
		int y = L.checkInteger(2);
		boolean phone = L.checkBoolean(3);
		String size = L.checkString(4);

		// Convert the Corona location to an Android screen point.
		Point location = CoronaEnvironment.getCoronaActivity()
				.convertCoronaPointToAndroidPoint(x, y);
		// The converted point, in Android pixels, becomes the banner's margins.
		x = location.x;
		y = location.y;

		// Create the banner, after the one shown before is removed and destroyed
		if (adView != null)
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new HideBannerPoster());
		// Marks this load as wanted; hideBanner clears the flag, so a load that finishes after a
		// hide is torn down instead of shown.
		requestedBanner = true;
		adView = new AdLayout(CoronaEnvironment.getCoronaActivity());
		adView.setListener(this);

		Activity coronaActivity = CoronaEnvironment.getCoronaActivity();
		if (phone) {
			int width = 320, height = 50;
			// Converts dp to pixels; at a density of 1.5, 320x50 gives 480x75.
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					width, coronaActivity.getResources().getDisplayMetrics());
			height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, height, coronaActivity
							.getResources().getDisplayMetrics());

			layoutParams = new RelativeLayout.LayoutParams(width, height);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
		} else {
			if (size.equalsIgnoreCase("largeBanner")) {
				int width = 728, height = 90;
				width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, width, coronaActivity
								.getResources().getDisplayMetrics());
				height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, height, coronaActivity
								.getResources().getDisplayMetrics());

				layoutParams = new RelativeLayout.LayoutParams(width, height);
				layoutParams.leftMargin = x;
				layoutParams.topMargin = y;
			} else {
				int width = 600, height = 90;
				width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, width, coronaActivity
								.getResources().getDisplayMetrics());
				height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, height, coronaActivity
								.getResources().getDisplayMetrics());

				layoutParams = new RelativeLayout.LayoutParams(width, height);
				layoutParams.leftMargin = x;
				layoutParams.topMargin = y;
			}
		}
		// The params also stay in the field for ShowBannerPoster, which adds the view only after a
		// load succeeds.
		adView.setLayoutParams(layoutParams);

		// Show the ad
		// Run this on UI thread
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This only loads the ad; the view joins the overlay in onAdLoaded.
				adView.loadAd(new AdTargetingOptions());
			}
		});
	}

	public void registerModule(String moduleName, LuaState L) {
		// The base functions are registered first, then registerFakeSuspend is added under the
		// same Lua table name; the pop drops the table that register leaves on the stack.
		super.registerModule(moduleName, L);

		NamedJavaFunction[] functions = { new registerFakeSuspendFunction(), };

		L.register(moduleName, functions);
		L.pop(1);
	}

	private class registerFakeSuspendFunction implements NamedJavaFunction {
		public String getName() {
			return "registerFakeSuspend";
		}

		public int invoke(LuaState L) {
			try {
				// A non-function argument throws here; the exception is printed, the call still
				// returns no values, and the old callback stays in place.
				L.checkType(1, LuaType.FUNCTION);

				// Get the reference, releasing the one it replaces
				L.unref(LuaState.REGISTRYINDEX, fakeSuspendIndex);
				L.pushValue(1);
				fakeSuspendIndex = L.ref(LuaState.REGISTRYINDEX);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Success!
			return 0;
		}
	}

	protected void hideBanner() {
		// The flag is cleared even when the hide is deferred, so a load that completes in the
		// meantime does not show the banner.
		requestedBanner = false;
		if (!delayedHideBanner) {
			CoronaEnvironment.getCoronaActivity().runOnUiThread(
					new HideBannerPoster());
		} else {
			hideAfterCollapse = true;
		}
	}

	private class ShowBannerPoster implements Runnable {
		public void run() {
			// Wraps adView in a new layout, using the params computed by the latest showBanner.
			bannerLayout = new RelativeLayout(
					CoronaEnvironment.getApplicationContext());
			bannerLayout.addView(adView, layoutParams);
			FrameLayout overlay = CoronaEnvironment.getCoronaActivity()
					.getOverlayView();
			overlay.addView(bannerLayout);
		}
	}

	/**
	 * Takes the banner of the moment it is made, so a banner that showBanner makes before this
	 * runs stays.
	 */
	private class HideBannerPoster implements Runnable {
		private final RelativeLayout layout = bannerLayout;
		private final AdLayout view = adView;

		public void run() {
			if (layout != null) {
				layout.removeAllViews();
				FrameLayout overlay = CoronaEnvironment.getCoronaActivity()
						.getOverlayView();
				overlay.removeView(layout);
			}
			if (view != null) {
				view.destroy();
			}
		}
	}

	@Override
	public void onAdCollapsed(Ad ad) {
		delayedHideBanner = false;
		// Only a hide asked for while the ad was expanded runs now.
		if (hideAfterCollapse) {
			hideAfterCollapse = false;
			hideBanner();
		}
	}

	@Override
	public void onAdDismissed(Ad ad) {

	}

	@Override
	public void onAdExpanded(Ad ad) {
		// While the ad is expanded, hiding is deferred; onAdCollapsed clears the flag and runs
		// a deferred hide then.
		delayedHideBanner = true;
		dispatchFakeSuspend();
	}

	@Override
	public void onAdFailedToLoad(Ad ad, AdError error) {
		// A failure is reported only for a pending request, and the flag is then cleared so the
		// failure is reported once.
		if (requestedBanner) {
			reportAdsLoaded(false, "banner");
		}
		requestedBanner = false;
	}

	@Override
	public void onAdLoaded(Ad ad, AdProperties properties) {
		if (requestedBanner) {
			reportAdsLoaded(true, "banner");
			CoronaEnvironment.getCoronaActivity().runOnUiThread(
					new ShowBannerPoster());
		} else {
			// A banner that was hidden before its load finished is torn down here instead of
			// shown.
			hideBanner();
		}
		requestedBanner = false;
	}

}
