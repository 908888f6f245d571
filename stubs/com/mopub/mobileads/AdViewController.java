/*
 * Stand-in for the MoPub SDK's ad view controller: holds a banner's ad unit id, keywords,
 * location, testing flag and Facebook flag (the banner view it serves is not needed here), and
 * makes its ad request URL for the default host.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;

public class AdViewController {
	static final String DEFAULT_HOST = "ads.mopub.com";

	private final Context context;
	private String adUnitId;
	private String keywords;
	private Location location;
	private boolean testing;
	private boolean facebookSupported;

	public AdViewController(Context context, MoPubView moPubView) {
		this.context = context;
	}

	String generateAdUrl() {
		return new AdUrlGenerator(context).withAdUnitId(adUnitId).withKeywords(keywords)
				.withFacebookSupported(facebookSupported).withLocation(location).generateUrlString(DEFAULT_HOST);
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public Location getLocation() {
		return location;
	}

	public boolean getTesting() {
		return testing;
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	public boolean isFacebookSupported() {
		return facebookSupported;
	}
}
