/*
 * Stand-in for the AppLovin SDK's banner view: a plain view of one colour, sized by its layout
 * params; loadNextAd loads through the SDK's ad service.
 */
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
	private final AppLovinAdSize size;
	private AppLovinAdLoadListener listener;

	public AppLovinAdView(AppLovinAdSize size, Activity activity) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.rgb(204, 0, 51));
	}

	public void setAdLoadListener(AppLovinAdLoadListener loadListener) {
		listener = loadListener;
	}

	public void loadNextAd() {
		AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(size, listener);
	}

	/** Nothing to release here. */
	public void destroy() {
	}
}
