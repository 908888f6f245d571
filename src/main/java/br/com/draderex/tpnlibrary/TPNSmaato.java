/*
 * Shows one Smaato banner at a time in the Corona overlay, placed at the Lua-given pixel position
 * and sized 320x50 dp. showBanner reads its arguments on the Lua thread and hands them to
 * ShowBannerPoster, which builds the view on the UI thread; hideBanner removes it there too. Load
 * results reach Lua as (success, "banner") through reportAdsLoaded.
 */
package br.com.draderex.tpnlibrary;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStatus;
import com.smaato.soma.BannerView;

/**
 * Runs Smaato banners. Smaato is used as a banner-only network here, so the interstitial methods
 * do nothing.
 */
public class TPNSmaato extends TPBannerInterstitialAdNetwork implements AdListenerInterface {

	/**
	 * Sizes are in dp and are converted to pixels each time a banner is shown.
	 */
	private static final int BANNER_WIDTH = 320;
	private static final int BANNER_HEIGHT = 50;

	private long publisherId;
	private long adspaceId;
	private BannerView bannerView;
	private RelativeLayout bannerLayout;

	@Override
	protected void init(LuaState L) {
		// Lua numbers are doubles, and the cast truncates, so 12.9 becomes 12.
		publisherId = (long) L.checkNumber(1);
		adspaceId = (long) L.checkNumber(2);
	}

	@Override
	protected void showInterstitial(LuaState L) {

	}

	@Override
	protected void cacheInterstitial(LuaState L) {

	}

	@Override
	protected void showBanner(LuaState L) {
		int x = 0;
		int y = 0;

		// A missing or non-number position stays 0.
		if (L.isNumber(1)) {
			x = L.checkInteger(1);
		}

		if (L.isNumber(2)) {
			y = L.checkInteger(2);
		}

		// x and y are taken from the Lua stack now, since the stack is only valid during this
		// call.
		CoronaApplication.runOnUiThread(new ShowBannerPoster(x, y));
	}

	@Override
	protected void hideBanner() {
		CoronaApplication.runOnUiThread(new Runnable() {
			public void run() {
				removeBanner();
			}
		});
	}

	/**
	 * Both callers run it on the UI thread; a null layout means nothing is shown, so a repeated
	 * hide does nothing.
	 */
	private void removeBanner() {
		if (bannerLayout != null) {
			CoronaEnvironment.getCoronaActivity().getOverlayView()
					.removeView(bannerLayout);
			bannerLayout = null;
			bannerView = null;
		}
	}

	private class ShowBannerPoster implements Runnable {
		private int x;
		private int y;

		public ShowBannerPoster(int _x, int _y) {
			this.x = _x;
			this.y = _y;
		}

		public void run() {
			// A banner shown again replaces the one on screen.
			removeBanner();

			Context context = CoronaEnvironment.getApplicationContext();
			bannerView = new BannerView(context);
			bannerView.getAdSettings().setPublisherId(publisherId);
			bannerView.getAdSettings().setAdspaceId(adspaceId);
			bannerView.setAutoReloadEnabled(isAutorefreshEnabled());
			bannerView.setAdListener(TPNSmaato.this);

			// A 320x50 dp banner, in pixels at the device density.
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// At a density of 2.0 this gives 640x100 pixels.
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					BANNER_WIDTH, metrics);
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					BANNER_HEIGHT, metrics);

			bannerLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					width, height);
			// Margins are used as given, in pixels, not converted from dp.
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			bannerLayout.addView(bannerView, layoutParams);
			CoronaEnvironment.getCoronaActivity().getOverlayView()
					.addView(bannerLayout);

			bannerView.asyncLoadNewBanner();
		}
	}

	public void onReceiveAd(BannerView sender, BannerStatus status) {
		// Any status other than SUCCESS reports false.
		reportAdsLoaded(status == BannerStatus.SUCCESS, "banner");
	}
}
