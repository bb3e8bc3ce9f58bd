/*
 * Stand-in for a class of Google's Mobile Ads SDK (not served on Maven Central). Plain: it never
 * fills, as the real SDK does with no network; loads report failure and nothing is shown.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
