package br.com.draderex.tpnlibrary;

import android.app.Activity;

import com.naef.jnlua.LuaState;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Runs Vungle video ads as interstitials. The SDK fetches its next ad by itself and serves no
 * banners, so only init and showInterstitial have work to do.
 */
public class TPNVungle extends TPBannerInterstitialAdNetwork implements EventListener {

	private final Activity activity;
	private final VunglePub vunglePub = VunglePub.getInstance();

	/**
	 * The activity is kept for init and for playing ads on its UI thread.
	 */
	public TPNVungle(Activity activity, LuaState L) {
		this.activity = activity;
	}

	@Override
	protected void init(LuaState L) {
		String appId = L.checkString(1);
		// Set before init so that onAdEnd reaches this object.
		vunglePub.setEventListener(this);
		vunglePub.init(activity, appId);
	}

	@Override
	protected void showInterstitial(LuaState L) {
		// Reports false when no ad has arrived yet or interstitials are disabled.
		if (vunglePub.isAdPlayable() && shouldDisplayInterstitial()) {
			// Reported when the ad is playable, before playback has been posted or run.
			reportAdsLoaded(true, "interstitial");
			activity.runOnUiThread(new Runnable() {
				public void run() {
					vunglePub.playAd();
				}
			});
		} else {
			reportAdsLoaded(false, "interstitial");
		}
	}

	@Override
	protected void cacheInterstitial(LuaState L) {
		// The SDK caches its ads by itself.
	}

	@Override
	protected void showBanner(LuaState L) {
		// Vungle serves no banners.
	}

	@Override
	protected void hideBanner() {

	}

	public void onAdPlayableChanged(boolean isAdPlayable) {

	}

	public void onAdStart() {

	}

	public void onAdEnd() {
		// The end of a video is reported to Lua as the did-close event.
		reportDidCloseEvent();
	}
}
