/*
 * Checks the wallpaper screens under Robolectric: the grid reached from home and its per-picture
 * menu, the one-second share debounce, the storage-permission flow, saving with or without a
 * rewarded video, the pager, and the store links. Each test builds its activities, clicks through
 * them and moves main-looper time forward with idle, so delays are exact. Pictures are compared
 * with the assets levels/levelN.png, where N is the grid position plus one.
 * ShadowWallpaper.wallpaper is a static shared across tests and is reset before each one.
 */
package com.telvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.host.Device;
import com.telvazo.host.ShadowWallpaper;
import com.telvazo.puzzle.SettingsActivity;
import com.telvazo.wallpaper.PagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
    /**
     * Positions in the picture menu, matching the order asserted as "Set as
     * wallpaper|View|Save|More apps".
     */
    private static final int SET = 0, VIEW = 1, SAVE = 2, MORE_APPS = 3;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.prepare();
        // Clearing the static copy keeps a bitmap set by an earlier test from passing a sameAs
        // check here.
        ShadowWallpaper.wallpaper = null;
    }

    @Test
    public void gridFromHomeShowsAllPicturesOpenAndTheMenuSetsTheTappedOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnWallpapers).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        WallpaperActivity grid = Robolectric.buildActivity(WallpaperActivity.class, next).setup().get();
        // A zero duration runs only the tasks already due, without moving the clock.
        idle(Duration.ZERO);
        GridView view = grid.findViewById(R.id.gvLevels);
        assertEquals(6, view.getCount());
        // Only laid-out children are checked; each of them must have its lock hidden, so no
        // picture is locked.
        for (int i = 0; i < view.getChildCount(); i++) {
            assertEquals(View.GONE, view.getChildAt(i).findViewById(R.id.ivLock).getVisibility());
        }
        // Position 2 is the third picture, so the set wallpaper must equal levels/level3.png.
        AlertDialog menu = openMenu(grid, 2);
        assertEquals("Set as wallpaper|View|Save|More apps", titles(menu.getListView()));
        shadowOf(menu.getListView()).performItemClick(SET);
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertTrue(picture(2).sameAs(ShadowWallpaper.wallpaper));
        // A long press opens the same menu; choosing Set must use the pressed picture
        // (level5.png), not the one tapped before.
        view.getChildAt(4).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(SET);
        assertTrue("a long press sets its own picture", picture(4).sameAs(ShadowWallpaper.wallpaper));
    }

    @Test
    public void shareIsDebouncedForOneSecondAndLeftGoesHome() {
        WallpaperActivity grid = wallpapers();
        // The first share click comes a full second after the grid opened.
        idle(Duration.ofSeconds(1));
        grid.rightButton.performClick();
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try this puzzle game: https://play.google.com/store/apps/details?id="
                + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        // A click 999 ms after the first share opens nothing, and one at 1000 ms does, so the
        // debounce ends exactly at one second.
        idle(Duration.ofMillis(999));
        grid.rightButton.performClick();
        assertNull(shadowOf(grid).getNextStartedActivity());
        idle(Duration.ofMillis(1));
        grid.rightButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(grid).getNextStartedActivity().getAction());
        grid.leftButton.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertTrue(grid.isFinishing());
    }

    @Test
    public void saveAsksForThePermissionAndExplainsItAfterARefusal() {
        // Reading alone is not enough: the picture is written to public storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With only read access granted, Save must still ask for write access.
        WallpaperActivity grid = wallpapers();
        choose(grid, 1, SAVE);
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Once the rationale flag is set, Save shows an explanation dialog instead of asking
        // again, which the assertSame below confirms.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        choose(grid, 1, SAVE);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hasText(rationale.getWindow().getDecorView(), "The app needs storage access to save wallpapers."));
        assertSame(request, shadowOf(grid).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        // Only the dialog's positive button sends a new request, and it uses request code 1.
        assertNotSame(request, shadowOf(grid).getLastRequestedPermission());
        assertEquals(1, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void noSavesAtOnceAndYesSavesAfterTheRewardedVideo() throws IOException {
        // Write access is granted, so Save goes straight to the yes/no dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperActivity grid = wallpapers();
        choose(grid, 4, SAVE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        // No saves at once, without any ad.
        assertSaved(4);
        // Clearing broadcasts makes assertSaved read this second save's scan request at index 0.
        shadowOf(app).clearBroadcastIntents();
        choose(grid, 5, SAVE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing() && hasText(video.getWindow().getDecorView(), "Ad"));
        // Five seconds of ad time broadcast nothing; the picture is saved only when the video is
        // closed.
        idle(Duration.ofSeconds(5));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        click(video.getWindow().getDecorView(), "Close");
        assertSaved(5);
    }

    @Test
    public void pagerStartsAtTheChosenPictureAndSetsTheShownOneThenShowsAnAd() {
        WallpaperActivity grid = wallpapers();
        choose(grid, 3, VIEW);
        Intent next = shadowOf(grid).getNextStartedActivity();
        Dialog menu = ShadowDialog.getLatestDialog();
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, next).setup().get();
        idle(Duration.ZERO);
        ViewPager pages = pager.findViewById(R.id.viewpager);
        assertEquals(6, pages.getAdapter().getCount());
        assertEquals(3, pages.getCurrentItem());
        assertTrue(picture(3).sameAs(shown(pages)));
        pager.findViewById(R.id.btnSetAsWallpaper).performClick();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertTrue(picture(3).sameAs(ShadowWallpaper.wallpaper));
        // The pager opened at the last zero-duration idle, so an ad must not appear before 2000 ms
        // and must appear at exactly 2000 ms.
        idle(Duration.ofMillis(1999));
        assertSame(menu, ShadowDialog.getLatestDialog());
        idle(Duration.ofMillis(1));
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad"));
        // Passing false makes the pager jump without a scroll animation, and the idle lets it lay
        // out page 5 before it is read.
        pages.setCurrentItem(5, false);
        idle(Duration.ZERO);
        assertTrue(picture(5).sameAs(shown(pages)));
        pager.findViewById(R.id.btnSetAsWallpaper).performClick();
        assertTrue(picture(5).sameAs(ShadowWallpaper.wallpaper));
        pager.findViewById(R.id.btnLeft).performClick();
        assertEquals(WallpaperActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStoreAppWhenThereIsOneElseTheWebPage() {
        WallpaperActivity grid = wallpapers();
        choose(grid, 0, MORE_APPS);
        Intent web = shadowOf(grid).getNextStartedActivity();
        // With no app for market links, the web page intent carries no component and is resolved
        // by the system.
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", web.getDataString());
        assertNull(web.getComponent());
        // Registering a store activity with a VIEW filter for the market scheme lets the intent
        // resolve to it, so the next choice must target that component.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        choose(grid, 0, MORE_APPS);
        assertStore(store, shadowOf(grid).getNextStartedActivity());
        // The pager and settings screens are built directly; both right buttons must reach the
        // same store activity.
        Intent view = new Intent(app, PagerActivity.class).putExtra("position", 0);
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, view).setup().get();
        pager.findViewById(R.id.btnRight).performClick();
        assertStore(store, shadowOf(pager).getNextStartedActivity());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnRight).performClick();
        assertStore(store, shadowOf(settings).getNextStartedActivity());
    }

    private static void assertStore(ComponentName store, Intent page) {
        assertEquals(store, page.getComponent());
        // Only the scheme and path prefix are checked, not the id that follows.
        assertTrue(page.getDataString().startsWith("market://dev?id="));
    }

    private static WallpaperActivity wallpapers() {
        WallpaperActivity grid = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        idle(Duration.ZERO);
        return grid;
    }

    private static AlertDialog openMenu(WallpaperActivity grid, int position) {
        GridView view = grid.findViewById(R.id.gvLevels);
        // The child at index position is passed as the clicked view, which holds while the grid
        // shows its first items from index 0.
        view.performItemClick(view.getChildAt(position), position, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(WallpaperActivity grid, int position, int item) {
        shadowOf(openMenu(grid, position).getListView()).performItemClick(item);
        // Idling after the choice runs any work the menu item posted, such as a dialog or a
        // permission request.
        idle(Duration.ZERO);
    }

    private void assertSaved(int level) throws IOException {
        // Reads the first broadcast, so callers must clear earlier broadcasts beforehand.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File file = new File(scan.getData().getPath());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Puzzle Wallpapers");
        assertEquals(dir, file.getParentFile());
        // The name is a prefix, four, two and two digits, an underscore and six digits, then .jpg.
        assertTrue(file.getName(), file.getName().matches("Anime_\\d{4}-\\d\\d-\\d\\d_\\d{6}\\.jpg"));
        Bitmap saved = decode(new FileInputStream(file));
        // JPEG is lossy, so the saved file can't equal the asset; it must be closer, by
        // PuzzleTest.difference, to the expected picture than to each of the other five.
        for (int other = 0; other < 6; other++) {
            assertTrue(other == level || PuzzleTest.difference(saved, picture(level)) < PuzzleTest.difference(saved, picture(other)));
        }
    }

    private static Bitmap picture(int level) {
        try {
            // Positions count from 0 and asset names from 1: position 4 reads levels/level5.png.
            return decode(RuntimeEnvironment.getApplication().getAssets().open("levels/level" + (level + 1) + ".png"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static Bitmap decode(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Every picture in these tests is decoded as RGB_565, so the saved file and the assets
        // share one pixel format when compared.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(in, null, options);
    }

    private static Bitmap shown(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one in view; null
            // comes back if none lines up.
            if (page.getLeft() == pages.getScrollX()) {
                return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
            }
        }
        return null;
    }

    private static String titles(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Joins each adapter item's text with "|", giving "a|b|c" for three items.
            text.append(i > 0 ? "|" : "").append(list.getAdapter().getItem(i));
        }
        return text.toString();
    }

    private static boolean hasText(View view, String text) {
        return find(view, text) != null;
    }

    private static void click(View root, String text) {
        // A missing text gives a NullPointerException here, which fails the test; the idle then
        // runs what the click posted.
        find(root, text).performClick();
        idle(Duration.ZERO);
    }

    static View find(View view, String text) {
        // Depth-first search for the first TextView whose text exactly matches; unlike Start's
        // printing, hidden views are searched too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle(Duration duration) {
        // Advances the paused main looper's clock by the duration and runs every task due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
