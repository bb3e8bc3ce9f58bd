/*
 * Wraps ad loading behind one shared instance: setContext stores the application context and a
 * close listener and, the first time only, creates the interstitial and requests its first ad.
 * showInterstitial records the caller's code and shows the loaded ad; when it closes, a new ad is
 * requested and the listener receives that code, so start and exit flows can tell their closes
 * apart. Native and banner loads build fresh loaders on each call and report to the listener
 * passed in, and loadNativeAd uses the stored context, so setContext must run before it.
 */
package com.alvilio.sua.sticker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * The app's ads: one interstitial, reloaded after each close, a native app-install ad and banners.
 * An interstitial is shown only when one is loaded; its close reports the code it was shown for.
 */
public class AlvilioAdManager {

    public interface OnInterstitialClosed {
        void interstitialClosed(int code);
    }

    public interface NativeListenerInterface {
        void nativeLoaded(NativeAppInstallAd nai);
    }

    public interface BannerListenerInterface {
        void bannerLoaded(boolean success);
    }

    // Google's published test ad units.
    private static final String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";
    private static final String NATIVE_UNIT = "ca-app-pub-3940256099942544/2247696110";
    private static final String BANNER_UNIT = "ca-app-pub-3940256099942544/6300978111";
    /** The start interstitial's code; R.integer.Exit and R.integer.Back are positive. */
    private static final int START_CODE = 0;
    private static final String TAG = "AlvilioAdManager";

    /**
     * Created lazily by getInstance and kept for the process, so the interstitial and listener
     * outlive any one activity.
     */
    private static AlvilioAdManager instance;

    private Context context;
    private OnInterstitialClosed closedListener;
    private InterstitialAd interstitial;
    /**
     * Code passed to the last successful showInterstitial; onAdClosed reads it, so it stays set
     * until the next show.
     */
    private int shownCode;
    private boolean logOn;

    public static AlvilioAdManager getInstance() {
        if (instance == null) {
            instance = new AlvilioAdManager();
        }
        return instance;
    }

    public void setContext(Activity activity, OnInterstitialClosed listener) {
        context = activity.getApplicationContext();
        closedListener = listener;
        // Later calls, as from a recreated activity, only swap the context and listener and keep
        // the ad already loading.
        if (interstitial == null) {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(INTERSTITIAL_UNIT);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    log("interstitial failed to load: " + errorCode);
                }

                @Override
                public void onAdClosed() {
                    log("interstitial closed: " + shownCode);
                    // Requesting the next ad before the listener runs means a later show can find
                    // one loaded; while it loads, showInterstitial returns false.
                    interstitial.loadAd(new AdRequest.Builder().build());
                    if (closedListener != null) closedListener.interstitialClosed(shownCode);
                }
            });
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    public void setLogOnOf(boolean on) {
        logOn = on;
    }

    public void loadNativeAd(final NativeListenerInterface listener) {
        new AdLoader.Builder(context, NATIVE_UNIT)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        log("native ad loaded");
                        listener.nativeLoaded(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure is only logged; the listener is not called at all.
                        log("native ad failed to load: " + errorCode);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public boolean showStartInterstitial(Activity activity) {
        return showInterstitial(START_CODE, activity);
    }

    public boolean showExitInterstitial(int code, Activity activity) {
        return showInterstitial(code, activity);
    }

    /** True when an ad was shown; its close goes to the activity when it listens, else to setContext's listener. */
    public boolean showInterstitial(int code, Activity activity) {
        if (interstitial == null || !interstitial.isLoaded()) {
            log("no interstitial to show for " + code);
            return false;
        }
        shownCode = code;
        // An activity that implements the listener replaces the stored one for this close and
        // every later one.
        if (activity instanceof OnInterstitialClosed) closedListener = (OnInterstitialClosed) activity;
        interstitial.show();
        return true;
    }

    public AdView createBanner(Activity activity, final BannerListenerInterface listener) {
        AdView banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(BANNER_UNIT);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.bannerLoaded(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("banner failed to load: " + errorCode);
                // The listener gets false on failure as well as true on success.
                listener.bannerLoaded(false);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }

    private void log(String message) {
        // logOn starts false, so nothing is logged until setLogOnOf(true).
        if (logOn) Log.d(TAG, message);
    }
}
