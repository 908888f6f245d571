/*
 * Stand-in for the NativeX SDK's entry point. No ad server can be reached here: a session starts
 * for a non-empty app id, and a non-empty placement fetches a placeholder ad. Showing an ad that
 * was not fetched fetches it first; a full-screen ad then tells BEFORE_DISPLAY, DISPLAYED and, as
 * no user is here to close it, DISMISSED at once, and is used up. A shown banner is a plain view
 * at the top or bottom of the activity's content until dismissBannerAd. Results are posted to the
 * main looper. A redemption happens only when a test calls currencyListener.
 */
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.BannerPosition;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MonetizationManager {
	static CurrencyListenerV2 currencyListener;

	/** Placements whose ad is fetched and not yet shown. */
	private static final Set<String> fetched = new HashSet<String>();
	/** The last listener handed in for each placement, an OnAdEvent or an OnAdEventV2. */
	private static final Map<String, Object> listeners = new HashMap<String, Object>();
	private static final Map<String, View> banners = new HashMap<String, View>();

	public static void createSession(Context context, final String appId, String publisherUserId,
			final SessionListener listener) {
		post(new Runnable() {
			public void run() {
				if (appId != null && !appId.isEmpty())
					listener.createSessionCompleted(true, false, "Session created for app " + appId);
				else
					listener.createSessionCompleted(false, false, null);
			}
		});
	}

	public static void setCurrencyListener(CurrencyListenerV2 listener) {
		currencyListener = listener;
	}

	public static void enableLogging(boolean enable) {
	}

	public static void fetchAd(Activity activity, String placement, OnAdEvent listener) {
		fetch(placement, listener);
	}

	public static void fetchBannerAd(Activity activity, String placement, OnAdEvent listener) {
		fetch(placement, listener);
	}

	public static void showAd(Activity activity, final String placement, final OnAdEventV2 listener) {
		listeners.put(placement, listener);
		post(new Runnable() {
			public void run() {
				if (!fetchFirst(placement, listener))
					return;
				tell(listener, AdEvent.BEFORE_DISPLAY, new AdInfo(placement), placement);
				tell(listener, AdEvent.DISPLAYED, null, placement);
				tell(listener, AdEvent.DISMISSED, null, placement);
			}
		});
	}

	public static void showBannerAd(final Activity activity, final String placement, final BannerPosition position,
			final OnAdEventV2 listener) {
		listeners.put(placement, listener);
		post(new Runnable() {
			public void run() {
				if (!fetchFirst(placement, listener))
					return;
				tell(listener, AdEvent.BEFORE_DISPLAY, new AdInfo(placement), placement);
				removeBanner(placement);
				View banner = new View(activity);
				banner.setBackgroundColor(Color.GRAY);
				int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
				int gravity = position == BannerPosition.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
				activity.addContentView(banner,
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, gravity));
				banners.put(placement, banner);
				tell(listener, AdEvent.DISPLAYED, null, placement);
			}
		});
	}

	public static void dismissAd(final String placement) {
		post(new Runnable() {
			public void run() {
				tell(listeners.get(placement), AdEvent.DISMISSED, null, placement);
			}
		});
	}

	public static void dismissBannerAd(final String placement) {
		post(new Runnable() {
			public void run() {
				if (removeBanner(placement))
					tell(listeners.get(placement), AdEvent.DISMISSED, null, placement);
			}
		});
	}

	private static void fetch(final String placement, final OnAdEvent listener) {
		listeners.put(placement, listener);
		post(new Runnable() {
			public void run() {
				boolean served = placement != null && !placement.isEmpty();
				if (served)
					fetched.add(placement);
				tell(listener, served ? AdEvent.FETCHED : AdEvent.NO_AD, null, placement);
			}
		});
	}

	/** Uses up the fetched ad, or fetches one and tells the result; true when there is an ad to show. */
	private static boolean fetchFirst(String placement, OnAdEventV2 listener) {
		if (fetched.remove(placement))
			return true;
		boolean served = placement != null && !placement.isEmpty();
		tell(listener, served ? AdEvent.FETCHED : AdEvent.NO_AD, null, placement);
		return served;
	}

	private static boolean removeBanner(String placement) {
		View banner = banners.remove(placement);
		if (banner == null)
			return false;
		if (banner.getParent() != null)
			((ViewGroup) banner.getParent()).removeView(banner);
		return true;
	}

	private static void tell(Object listener, AdEvent event, AdInfo adInfo, String placement) {
		String message = event + " for placement " + placement;
		if (listener instanceof OnAdEventV2)
			((OnAdEventV2) listener).onEvent(event, adInfo, message);
		else if (listener instanceof OnAdEvent)
			((OnAdEvent) listener).onEvent(event, message);
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
