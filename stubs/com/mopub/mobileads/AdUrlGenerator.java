/*
 * Stand-in for the MoPub SDK's ad request URL builder: http://HOST/m/ad with the values given as
 * URL-encoded parameters (id ad unit, q keywords, ll latitude,longitude, fb=1 when Facebook is
 * supported); absent values are left out.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AdUrlGenerator {
	private String adUnitId;
	private String keywords;
	private boolean facebookSupported;
	private Location location;

	/** The context is not needed: the URL carries only the values given. */
	public AdUrlGenerator(Context context) {
	}

	public AdUrlGenerator withAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
		return this;
	}

	public AdUrlGenerator withKeywords(String keywords) {
		this.keywords = keywords;
		return this;
	}

	public AdUrlGenerator withFacebookSupported(boolean facebookSupported) {
		this.facebookSupported = facebookSupported;
		return this;
	}

	public AdUrlGenerator withLocation(Location location) {
		this.location = location;
		return this;
	}

	/**
	 * Unlike MoPub's, adds only these four parameters, no device or version values.
	 */
	public String generateUrlString(String host) {
		StringBuilder url = new StringBuilder("http://").append(host).append("/m/ad");
		add(url, "id", adUnitId);
		add(url, "q", keywords);
		add(url, "ll", location == null ? null : location.getLatitude() + "," + location.getLongitude());
		add(url, "fb", facebookSupported ? "1" : null);
		return url.toString();
	}

	private static void add(StringBuilder url, String name, String value) {
		if (value == null || value.length() == 0)
			return;
		url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=')
				.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}
}
