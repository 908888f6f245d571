/*
 * Builds the ad request URL for a MoPubView by passing the base controller's ad unit id, keywords,
 * Facebook flag and location to an AdUrlGenerator. The URL targets the host given at construction
 * or, when that is null, a testing or production default.
 */
package com.mopub.mobileads;

import android.content.Context;

public final class MnectarAdViewController extends AdViewController {

    private AdUrlGenerator adUrlGenerator;
    private String serverHostname;

    public MnectarAdViewController(Context context, MoPubView moPubView, String serverHostname) {
        super(context, moPubView);
        this.serverHostname = serverHostname;
        this.adUrlGenerator = new AdUrlGenerator(context);
    }

    @Override
    String generateAdUrl() {
        return adUrlGenerator.withAdUnitId(super.getAdUnitId())
                .withKeywords(super.getKeywords())
                .withFacebookSupported(super.isFacebookSupported())
                .withLocation(super.getLocation())
                .generateUrlString(getServerHostname());
    }

    /**
     * A hostname passed to the constructor takes precedence even in testing mode; only when it is
     * null does getTesting() choose between the two fixed hosts.
     */
    private String getServerHostname() {
        if (serverHostname != null) {
            return serverHostname;
        } else if (super.getTesting()) {
            return "testing.ads.mopub.com";
        } else {
            return "ads.mopub.com";
        }
    }
}
