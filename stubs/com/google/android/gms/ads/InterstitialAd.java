/*
 * Stand-in for a class of Google's Mobile Ads SDK (not served on Maven Central). Plain: it never
 * fills, as the real SDK does with no network; loads report failure and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.fail(adListener);
    }

    /** No interstitial is ever loaded here. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {}
}
