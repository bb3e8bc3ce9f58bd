/*
 * Checks Home's start flow and callbacks under Robolectric by moving the main looper's clock: the
 * loading overlay stays through a countdown that holds while Home is stopped, and the start flow
 * runs once. It also checks the more-apps and privacy links, back with no interstitial loaded, and
 * Home as ad listener: a stub native ad fills the holder, and interstitial close codes decide
 * between hiding the overlay and finishing.
 */
package com.alvilio.sua.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvilio.sua.sticker.promotion.PromoWall;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static void idle(long millis) {
        // idleFor advances the paused main looper's clock and runs every task that falls due, so
        // timer ticks happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int overlay(Home home) {
        return home.findViewById(R.id.loading_holder).getVisibility();
    }

    @Test
    public void startOverlayGoesAfterTheCountdown() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // At 4 s the overlay still shows; by 6 s the countdown has ended and both the overlay and
        // the avi view are gone.
        idle(4000);
        assertEquals(View.VISIBLE, overlay(home));
        idle(2000);
        assertEquals(View.GONE, home.findViewById(R.id.avi).getVisibility());
        assertEquals(View.GONE, overlay(home));
    }

    @Test
    public void leavingDuringTheCountdownResumesItOnReturn() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        idle(2000);
        controller.pause().stop();
        // Ten seconds while stopped, more than the countdown took in the first test, still leave
        // the overlay showing.
        idle(10000);
        assertEquals(View.VISIBLE, overlay(controller.get()));
        controller.restart().resume();
        // Two seconds before the stop plus 4 s after return reach the 6 s the first test needed.
        idle(4000);
        assertEquals(View.GONE, overlay(controller.get()));

        // A return after the countdown finished runs the start flow no more.
        controller.pause().stop().restart().resume();
        idle(10000);
        // Across both returns only one log line with the tag TICK was written.
        assertEquals(1, ShadowLog.getLogsForTag("TICK").size());
    }

    @Test
    public void backMoreAppsAndPrivacyLink() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.button_more_apps).performClick();
        assertEquals(PromoWall.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.privacy_policy_text).performClick();
        Intent privacy = shadowOf(home).getNextStartedActivity();
        // The intent the privacy text started is used to build PrivacyPolicyActivity; both of its
        // texts must hold clickable links.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        for (int id : new int[]{R.id.txtPrivacyPolicyBody, R.id.txtPrivacyPolicyLink}) {
            TextView text = policy.findViewById(id);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            assertTrue(text.getUrls().length > 0);
        }

        // No exit interstitial is loaded, so back finishes at once.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void adCallbacks() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The stub ad gives one green image and a video controller; the holder must show one
        // inflated view with its texts, and the media view stays gone.
        home.nativeLoaded(new NativeAppInstallAd() {
            public CharSequence getHeadline() { return "Headline"; }
            public CharSequence getBody() { return "Body"; }
            public CharSequence getCallToAction() { return "Install"; }
            public List<NativeAd.Image> getImages() {
                return Collections.singletonList(new NativeAd.Image() {
                    public ColorDrawable getDrawable() { return new ColorDrawable(0xFF00FF00); }
                });
            }
            public VideoController getVideoController() { return new VideoController(); }
            public void destroy() {}
        });
        ViewGroup holder = home.findViewById(R.id.main_native_ad_holder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(1, holder.getChildCount());
        assertEquals("Headline", ((TextView) holder.findViewById(R.id.txtTittle)).getText().toString());
        assertEquals("Body", ((TextView) holder.findViewById(R.id.txtBody)).getText().toString());
        assertEquals("Install", ((TextView) holder.findViewById(R.id.btnCTA)).getText().toString());
        assertEquals(View.GONE, holder.findViewById(R.id.mediaView).getVisibility());

        // The start ad's close takes the overlay away; the exit ad's close finishes Home.
        home.interstitialClosed(0);
        assertEquals(View.GONE, overlay(home));
        assertEquals(View.GONE, home.findViewById(R.id.avi).getVisibility());
        assertTrue(!home.isFinishing());
        // Only the code from R.integer.Exit finishes Home here.
        home.interstitialClosed(home.getResources().getInteger(R.integer.Exit));
        assertTrue(home.isFinishing());
    }
}
