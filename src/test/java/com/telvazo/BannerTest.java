/*
 * Robolectric tests of the banner slot R.id.mAdView on four screens: after setup it must be shown
 * and hold a TextView reading Ad as its first child, and with no active network the home banner
 * must be hidden and empty. Hits are read back from Robolectric's captured log under the GAv4 tag
 * and matched as whole message strings.
 */
package com.telvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.host.Device;
import com.telvazo.puzzle.LevelRepository;
import com.telvazo.puzzle.SettingsActivity;
import com.telvazo.wallpaper.PagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Before
    public void setUp() {
        Device.prepare();
    }

    /**
     * Returns the message of each entry logged under GAv4, in logged order; an empty list when
     * there is none.
     */
    static List<String> hits() {
        List<String> hits = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            hits.add(item.msg);
        }
        return hits;
    }

    /** The screen's banner is shown with the stand-in's "Ad" box (Levels and Wallpapers: HouseAdsTest). */
    static void assertBannerShown(Activity activity) {
        View banner = activity.findViewById(R.id.mAdView);
        // isShown is true only when the view and all its ancestors are visible and attached; the
        // screen's class name is the failure message, naming the screen that failed.
        assertTrue(activity.getClass().getSimpleName(), banner.isShown());
        // Fails with a ClassCastException rather than an assertion if the banner is not a
        // ViewGroup or its first child not a TextView.
        assertEquals("Ad", ((TextView) ((ViewGroup) banner).getChildAt(0)).getText().toString());
    }

    @Test
    public void bannerShowsOnLoadAndHitsReachAnalytics() {
        Context app = RuntimeEnvironment.getApplication();
        assertBannerShown(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        // PagerActivity is started with position 0 and PuzzleActivity with the first level's image
        // path as extras.
        assertBannerShown(Robolectric.buildActivity(PagerActivity.class,
                new Intent(app, PagerActivity.class).putExtra("position", 0)).setup().get());
        assertBannerShown(Robolectric.buildActivity(PuzzleActivity.class, new Intent(app, PuzzleActivity.class)
                .putExtra("imagePath", new LevelRepository(app).getLevels().get(0))).setup().get());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertBannerShown(home);

        // The click is made before hits are read, so its menu event is in the list.
        home.findViewById(R.id.btnPuzzle).performClick();
        List<String> hits = hits();
        // contains compares whole strings, so the field order and text inside each hit must match
        // exactly.
        assertTrue(hits.toString(), hits.contains("Hit {&cd=Brawl Stars: HomeActivity, &t=screenview}"));
        assertTrue(hits.toString(), hits.contains("Hit {&cd=Brawl Stars: HomeActivity, &t=event, &ec=Admob, &ea=BannerAd - Home, &el=Ad Loaded}"));
        assertTrue(hits.toString(), hits.contains("Hit {&cd=Brawl Stars: HomeActivity, &t=event, &ec=Menu, &ea=Puzzle, &el=Click}"));
    }

    @Test
    public void bannerIsGoneWhenTheLoadFails() {
        // Clearing the active network before the Activity is built is the condition under which
        // this test expects the home banner load to fail.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View banner = home.findViewById(R.id.mAdView);
        assertEquals(View.GONE, banner.getVisibility());
        // No child at all means no ad view was left in the slot.
        assertEquals(0, ((ViewGroup) banner).getChildCount());
        assertTrue(hits().contains("Hit {&cd=Brawl Stars: HomeActivity, &t=event, &ec=Admob, &ea=BannerAd - Home, &el=Failed to load}"));
    }
}
