/*
 * Drives Google Mobile Ads banners and interstitials for Lua through the base ad network class.
 * init stores the banner unit id and, when an interstitial id is given, builds the interstitial on
 * the UI thread. The show and cache calls then load or display that interstitial, and listener
 * callbacks report load results and closes back through the base class. A pending show is
 * remembered in calledShowInterstitial so the ad appears once its load finishes, and cacheEnabled
 * makes each close start a fresh load. Banners are built and torn down only inside UI-thread
 * runnables that share bannerView and bannerLayout, and each new banner replaces the previous one.
 */
package br.com.draderex.tpnlibrary;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.naef.jnlua.LuaState;

public class TPNAdX extends TPBannerInterstitialAdNetwork {

	private InterstitialAd interstitialView;
	private String interstitialId;
	/**
	 * Set when a show finds no loaded ad, so the next onAdLoaded displays it; it is cleared before
	 * each display attempt.
	 */
	private boolean calledShowInterstitial = false;
	/**
	 * Once any cache call has been made this stays true, so every close starts another load.
	 */
	private boolean cacheEnabled = false;

	private String bannerId;
	private AdView bannerView;
	private RelativeLayout bannerLayout;
	private boolean delayHideBanner = false;

	@Override
	protected void init(LuaState L) {
		// Both ids are optional. Without a banner id, bannerId stays null for later banners;
		// without an interstitial id, interstitialView stays null and the show and cache calls do
		// nothing.
		if (L.isString(1)) {
			bannerId = L.checkString(1);
		}
		if (L.isString(2)) {
			interstitialId = L.checkString(2);

			// The ad object is created on the UI thread, so interstitialView stays null until this
			// runnable has run.
			CoronaApplication.runOnUiThread(new Runnable() {
				public void run() {
					interstitialView = new InterstitialAd(
							CoronaEnvironment.getCoronaActivity());
					interstitialView.setAdListener(new InterstitialListener());
					interstitialView.setAdUnitId(interstitialId);

				}
			});

		}
	}

	private AdRequest createAdRequest() {
		// Every banner and interstitial request is built here, each one tagged for child-directed
		// treatment.
		return new AdRequest.Builder()
			.tagForChildDirectedTreatment(true)
			.build();
	}

	private void displayInterstitialIfPossible() {
		// The flag is cleared first so that a later load started by caching does not pop the ad up
		// on its own.
		calledShowInterstitial = false;
		if (shouldDisplayInterstitial()) {
			interstitialView.show();
		}
	}

	private void postLoadInterstitial() {
		if (interstitialView != null) {
			CoronaApplication.runOnUiThread(new Runnable() {
				public void run() {
					interstitialView.loadAd(createAdRequest());
				}
			});
		}
	}

	@Override
	protected void showInterstitial(LuaState L) {
		if (interstitialView != null) {
			CoronaApplication.runOnUiThread(new Runnable() {
				public void run() {
					// A loaded ad is shown at once; otherwise the show is remembered and a load is
					// started, and onAdLoaded finishes the show.
					if (interstitialView.isLoaded()) {
						reportAdsLoaded(true, "interstitial");
						displayInterstitialIfPossible();
					} else {
						calledShowInterstitial = true;
						interstitialView.loadAd(createAdRequest());
					}
				}
			});
		}
	}

	@Override
	protected void cacheInterstitial(LuaState L) {
		this.cacheEnabled = true;

		// If init has not built the interstitial yet, only the flag is set and no load starts.
		if (interstitialView != null) {
			// Already initialized!
			postLoadInterstitial();
		}
	}

	@Override
	protected void showBanner(LuaState L) {
		// The defaults place the standard 320x50 banner at 0,0. x and y become pixel margins
		// without density conversion, and any size other than the two named ones also gives the
		// 320x50 banner.
		int x = 0;
		int y = 0;
		String size = "phone";

		if (L.isNumber(1)) {
			x = L.checkInteger(1);
		}

		if (L.isNumber(2)) {
			y = L.checkInteger(2);
		}

		if (L.isString(3)) {
			size = L.checkString(3);
		}

		CoronaApplication.runOnUiThread(new ShowBannerPoster(x, y, size));
	}

	@Override
	protected void hideBanner() {
		if (delayHideBanner == false)
			CoronaApplication.runOnUiThread(new HideBannerPoster());
	}

	private class ShowBannerPoster implements Runnable {
		private int x;
		private int y;
		private String size;

		public ShowBannerPoster(int _x, int _y, String _size) {
			this.x = _x;
			this.y = _y;
			this.size = _size;
		}

		public void run() {
			// A banner already shown is hidden first, so the fields only ever hold the one on
			// screen.
			new HideBannerPoster().run();
			Context context = CoronaEnvironment.getApplicationContext();
			bannerView = new AdView(context);
			bannerView.setAdUnitId(bannerId);
			bannerView.setAdListener(new BannerListener());

			int height = 50;
			int width = 320;

			if (size.equals("largeBanner")) {
				height = 90;
				width = 728;
				bannerView.setAdSize(AdSize.LEADERBOARD);
			} else if (size.equals("smallBanner")) {
				height = 60;
				width = 480;
				bannerView.setAdSize(AdSize.FULL_BANNER);
			} else {
				bannerView.setAdSize(AdSize.BANNER);
			}

			// The sizes are in dp; at a density of 2.0, the 320x50 banner becomes 640x100 pixels.
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					width, context.getResources().getDisplayMetrics());
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					height, context.getResources().getDisplayMetrics());

			// Add banner to the layout
			bannerLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					width, height);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			bannerLayout.addView(bannerView, layoutParams);
			FrameLayout overlay = CoronaEnvironment.getCoronaActivity()
					.getOverlayView();
			overlay.addView(bannerLayout);

			// Load an ad
			bannerView.loadAd(createAdRequest());
		}
	}

	private class HideBannerPoster implements Runnable {
		public void run() {
			// This runs only while a banner is shown, and it clears bannerLayout so a second hide
			// does nothing; bannerView keeps the destroyed object until the next show replaces it.
			if (bannerLayout != null) {
				FrameLayout overlay = CoronaEnvironment.getCoronaActivity()
						.getOverlayView();
				overlay.removeView(bannerLayout);
				bannerLayout.removeView(bannerView);
				bannerView.destroy();
				bannerLayout = null;
			}
		}
	}

	private class InterstitialListener extends AdListener {

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			reportDidCloseEvent();

			// cacheInterstitial ignores its LuaState, so null is passed to reuse its reload path.
			if (cacheEnabled) {
				// load a new one
				cacheInterstitial(null);
			}
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			// A load started by caching only leaves the ad ready; the ad is displayed here only
			// when a show is pending.
			if (calledShowInterstitial) {
				reportAdsLoaded(true, "interstitial");
				displayInterstitialIfPossible();
			}
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			reportAdsLoaded(false, "interstitial");
		}
	}

	private class BannerListener extends AdListener {

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			reportAdsLoaded(true, "banner");
			// The re-layout is posted to the UI thread and skipped if the banner was hidden before
			// it runs.
			CoronaApplication.runOnUiThread(new Runnable() {
				public void run() {
					if (bannerLayout != null)
						bannerLayout.requestLayout();
				}
			});
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			reportAdsLoaded(false, "banner");
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			// Opening the ad's content is passed on to the base class as notifyWillBlockUI.
			notifyWillBlockUI();
		}
	}
}
