/*
 * Drives PromoWall through Home's more-apps button and checks the loaded list, the empty state,
 * the ad callbacks and the XML parser's filtering. startServer runs Python's http.server on
 * loopback port 80 over stubs/promo-server, and only the first test starts it; the other tests run
 * with nothing listening. open and await poll with real sleeps between main-looper idles, so work
 * that does not run on the main looper can finish.
 */
package com.alvilio.sua.sticker.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvilio.sua.sticker.Home;
import com.alvilio.sua.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoWallTest {

    /** Idles the main looper until the condition holds, at most 10 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms give the 10 s limit; a condition already true skips the
        // loop without sleeping.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rechecking here turns a timeout into a test failure instead of a quiet return.
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the wall as Home's more-apps button does and waits for its list to load. */
    private static PromoWall open() throws InterruptedException {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.button_more_apps).performClick();
        // Robolectric only records the started intent, so the wall is built from it to receive the
        // same extras Home put in.
        Intent intent = shadowOf(home).getNextStartedActivity();
        PromoWall wall = Robolectric.buildActivity(PromoWall.class, intent).setup().get();
        // Either outcome ends the wait: an adapter appears when the list loaded, the empty text
        // when loading failed.
        await(() -> wall.promoRecycler.getAdapter() != null || wall.emptyListTextView.getVisibility() == View.VISIBLE);
        // One more idle runs anything the finishing callback posted before the tests read the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return wall;
    }

    private static Process startServer() throws Exception {
        // Output is discarded so an unread pipe cannot fill up and stall the child process.
        Process server = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1",
                "--directory", "stubs/promo-server").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100; i++) {
            // A successful connect means the server is listening; try-with-resources closes the
            // probe at once.
            try (Socket probe = new Socket("127.0.0.1", 80)) {
                return server;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        // After about 10 s with no connection the child is killed so it does not outlive the test.
        server.destroy();
        throw new IllegalStateException("promotion server replacement did not start");
    }

    @Test
    public void listsOtherAppsWithIconsAndOpensTheirLinks() throws Exception {
        Process server = startServer();
        try {
            PromoWall wall = open();
            RecyclerView list = wall.promoRecycler;
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.latestAppTitle)).getText());
            assertEquals("Collage Maker", ((TextView) list.getChildAt(1).findViewById(R.id.latestAppTitle)).getText());

            // The icon arrives from the server: frames.png is solid red.
            ImageView icon = list.getChildAt(0).findViewById(R.id.latestAppIcon);
            // The icon is fetched asynchronously, so it is polled; 0xFFE53935 has alpha FF, a
            // fully opaque pixel.
            await(() -> {
                Drawable drawable = icon.getDrawable();
                return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1) == 0xFFE53935;
            });

            list.getChildAt(1).performClick();
            Intent store = shadowOf(wall).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.collage", store.getDataString());

            // The list's one-app entry is featured above it.
            assertEquals(View.VISIBLE, wall.oneAppLayout.getVisibility());
            assertEquals("Collage Maker", wall.oneAppTitle.getText());
            // The featured button must open the same store link as clicking that row.
            wall.oneButton.performClick();
            assertEquals(store.getDataString(), shadowOf(wall).getNextStartedActivity().getDataString());
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void noServerShowsTheEmptyListAndBackFinishes() throws Exception {
        // No server runs here, so the fetch fails and the empty text shows instead of the list.
        PromoWall wall = open();
        assertEquals(View.VISIBLE, wall.emptyListTextView.getVisibility());
        assertEquals(View.GONE, wall.promoRecycler.getVisibility());
        // The ads stand-in never fills: no banner.
        assertEquals(0, ((ViewGroup) wall.findViewById(R.id.BannerHolder)).getChildCount());

        // The back button finishes the wall directly.
        wall.findViewById(R.id.promo_back_button).performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void adCallbacks() throws Exception {
        PromoWall wall = open();
        wall.bannerLoaded(true);
        ViewGroup holder = wall.findViewById(R.id.BannerHolder);
        assertEquals(wall.Banner, holder.getChildAt(0));
        // Passing the Back resource integer selects the path that finishes the activity.
        wall.interstitialClosed(wall.getResources().getInteger(R.integer.Back));
        assertTrue(wall.isFinishing());
    }

    @Test
    public void parserRules() throws Exception {
        PromoWallParser parser = new PromoWallParser(RuntimeEnvironment.getApplication());
        // The first link differs from this app's package only in case, yet the asserts expect it
        // dropped; the bare app element is kept with empty strings.
        String xml = "<apps>"
                + "<app title='Mine' gameIconLink='i0' googlePlayLink='market://details?id=COM.ALVILIO.SUA.STICKER' template='t'/>"
                + "<app title='Other' gameIconLink='i1' googlePlayLink='market://details?id=com.example.other' template='t1'/>"
                + "<app/>"
                + "</apps>";
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), parser);
        assertEquals(Arrays.asList("Other", ""), parser.appTitles);
        assertEquals(Arrays.asList("i1", ""), parser.appIconLinks);
        assertEquals(Arrays.asList("market://details?id=com.example.other", ""), parser.appMarketLinks);
        assertEquals(Arrays.asList("t1", ""), parser.appCategories);
        // sizeOfLists counts the two kept entries, not all three elements.
        assertEquals(2, parser.sizeOfLists);
    }
}
