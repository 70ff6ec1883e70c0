/*
 * Tests the house ads, the native card on the levels and wallpaper screens and the exit
 * interstitial on the home screen, against a local HTTP server. setUp starts HttpServer on a free
 * loopback port and points the http.proxyHost and http.proxyPort system properties at it, so
 * plain-HTTP fetches made through the JVM's URL connections reach it whatever host they name. It
 * answers from stub files under WWW unless the answers map overrides the path. settle waits for
 * the queued fetches and then delivers their results on the main looper, and tearDown removes the
 * proxy settings and stops the server.
 */
package com.telvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telvazo.ads.AdManager;
import com.telvazo.ads.NativeAdLoader;
import com.telvazo.ads.callback.AdViewListener;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.host.Device;
import com.telvazo.puzzle.LevelsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    /**
     * Relative to the working directory, so the tests must run from the project root to find the
     * stub files.
     */
    private static final String WWW = "stubs/ads-server/www";
    private static final String ADS_LINK = "https://play.google.com/store/apps/details?id=com.example.coloringbook";
    private HttpServer server;
    /** Answers that replace the stub's files: path to body, null for 404. */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        // Port 0 lets the system pick a free port; the chosen one is read back for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(WWW + path);
            // A mapped path wins over a file: a mapped null gives a 404 even where a stub file
            // exists, while an unmapped path serves its file or a 404 when there is none.
            byte[] body = answers.containsKey(path)
                    ? (answers.get(path) == null ? null : answers.get(path).getBytes(StandardCharsets.UTF_8))
                    : (file.isFile() ? Files.readAllBytes(file.toPath()) : null);
            if (body == null) {
                // A length of -1 tells the server that the response has no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            // Closing ends the exchange; without it the client would wait for more of the body.
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Waits for the fetches on AsyncTask's executor, then delivers their results; images follow the JSON. */
    private static void settle() throws Exception {
        // AsyncTask's serial executor runs one task at a time, so the empty task queued here
        // completes only after every fetch queued before it; three rounds let results delivered in
        // one round queue the image fetches awaited in the next.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> done = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            // The ten-second limit makes a stuck fetch fail the test instead of hanging it.
            done.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static int imageWidth(View parent, int id) {
        return ((BitmapDrawable) ((ImageView) parent.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    private static void assertOpens(Activity activity, String link) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    @Test
    public void levelsCardIsFilledFromTheJsonSlidesInAndOpensTheLink() throws Exception {
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        settle();
        View card = levels.findViewById(R.id.card_view);
        assertTrue(card.isShown());
        assertEquals("Coloring Book for Kids", text(card, R.id.goplayAds_title));
        assertEquals("Color cute animals, cars and more. Free, offline, made for little hands.",
                text(card, R.id.goplayAds_description));
        assertEquals("Free", text(card, R.id.goplayAds_price));
        assertEquals("Install", text(card, R.id.goplayAds_cta));
        // Ratings are floats, so they are compared within 0.01.
        assertEquals(4.5f, ((RatingBar) card.findViewById(R.id.goplayAds_rating)).getRating(), 0.01f);
        // The widths are those of the stub icon and header image, which shows that the images were
        // fetched and decoded.
        assertEquals(96, imageWidth(card, R.id.goplayAds_app_icon));
        assertEquals(320, imageWidth(card, R.id.goplayAds_header_image));

        card.performClick();
        assertOpens(levels, ADS_LINK);
        // The card is shown together with the banner, not in its place.
        BannerTest.assertBannerShown(levels);
    }

    @Test
    public void wallpapersCardComesFromItsOwnUrl() throws Exception {
        WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        settle();
        View card = wallpapers.findViewById(R.id.card_view);
        assertTrue(card.isShown());
        // A title different from the levels card shows that this screen fetched from its own URL.
        assertEquals("Memory Match Kids", text(card, R.id.goplayAds_title));
        card.findViewById(R.id.goplayAds_cta).performClick();
        assertOpens(wallpapers, "https://play.google.com/store/apps/details?id=com.example.memorymatch");
        BannerTest.assertBannerShown(wallpapers);
    }

    // A 404 on the screen's URL; then the loader on bad JSON, an empty list and entries lacking a title or a link.
    @Test
    public void failedLoadsReportDismissAndKeepTheCardHidden() throws Exception {
        // The screen's own path gives a 404; the other three paths are fetched only by the loaders
        // built below.
        answers.put("/ads", null);
        answers.put("/bad", "{\"ads\": [");
        answers.put("/empty", "{\"ads\": []}");
        // The list holds an entry without a title, a bare number, an entry without a link and one
        // complete entry; only the last may be shown, so this load reports an impression and fills
        // the card with "Kept".
        answers.put("/some", "{\"ads\": [{\"link\": \"https://a.example\"}, 7, {\"title\": \"No link\"},"
                + " {\"title\": \"Kept\", \"link\": \"https://b.example\"}]}");
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        settle();
        View card = levels.findViewById(R.id.card_view);
        assertEquals(View.GONE, card.getVisibility());
        // The failed load is reported as an analytics event; the hit list is the assertion's
        // message, so a failure shows what was actually sent.
        assertTrue(BannerTest.hits().toString(), BannerTest.hits().contains("Hit {&cd=Brawl Stars: LevelsActivity, &t=event,"
                + " &ec=Studio Ads, &ea=NativeAd - Levels, &el=Failed to load}"));

        final List<String> reports = new ArrayList<>();
        for (String path : new String[]{"/bad", "/empty", "/some"}) {
            // A new loader per path fills the same card; the host in the URL does not matter
            // because the proxy routes every fetch to the local server.
            NativeAdLoader loader = new NativeAdLoader(levels);
            loader.setUrl("http://ads.example" + path);
            loader.setContainer(card);
            loader.setListener(new AdViewListener() {
                public void onImpression() {
                    reports.add("impression");
                }

                public void onDismiss() {
                    reports.add("dismiss");
                }
            });
            loader.load();
            settle();
        }
        // Bad JSON and an empty list each dismiss, and the list holding one valid entry gives the
        // single impression.
        assertEquals("[dismiss, dismiss, impression]", reports.toString());
        assertEquals("Kept", text(card, R.id.goplayAds_title));
    }

    @Test
    public void homeExitShowsTheHouseInterstitialOfTheLoadedAds() throws Exception {
        // The levels screen loads the ads first, and the exit interstitial on the home screen is
        // built from those loaded ads.
        Robolectric.buildActivity(LevelsActivity.class).setup();
        settle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnLeft).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        // Settling after the click lets the interstitial fetch its image before the dialog is
        // checked.
        settle();
        assertTrue(ad.isShowing());
        assertEquals(320, imageWidth(ad.getWindow().getDecorView(), R.id.image));

        // Tapping the image opens the ad's link; the close button then dismisses the dialog.
        ad.findViewById(R.id.image).performClick();
        assertOpens(home, ADS_LINK);
        ad.findViewById(R.id.button_close).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void requestGivesTheBodyOnlyOn200() throws Exception {
        // The expected body is the stub file itself, fetched through a host that only the proxy
        // makes reachable.
        String body = new String(Files.readAllBytes(new File(WWW + "/ads").toPath()), StandardCharsets.UTF_8);
        assertEquals(body, AdManager.request("http://shortlink.example/ads"));
        assertNull(AdManager.request("http://ads.example/missing"));
        int port = server.getAddress().getPort();
        // Stopping the server early makes the direct request to its old port fail to connect, and
        // request must then return null rather than throw.
        tearDown();
        assertNull(AdManager.request("http://127.0.0.1:" + port + "/ads"));
    }
}
