/*
 * Stand-in for a class of Google's Mobile Ads SDK (not served on Maven Central). Plain: it never
 * fills, as the real SDK does with no network; loads report failure and nothing is shown.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAppInstallAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setImageView(View view) {}

    public void setMediaView(MediaView view) {}

    /**
     * Ignores the ad, which the real view registers for click tracking.
     */
    public void setNativeAd(NativeAd ad) {}
}
