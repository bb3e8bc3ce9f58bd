/*
 * Stand-in for a class of Google's Mobile Ads SDK (not served on Maven Central). Plain: it never
 * fills, as the real SDK does with no network; loads report failure and nothing is shown.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {}

    /** Reports to the listener, on the main thread, that no ad filled this request. */
    void fail(final AdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
