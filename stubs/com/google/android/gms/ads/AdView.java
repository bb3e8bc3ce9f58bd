/*
 * Stand-in for a class of Google's Mobile Ads SDK (not served on Maven Central). Plain: it never
 * fills, as the real SDK does with no network; loads report failure and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.fail(adListener);
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
