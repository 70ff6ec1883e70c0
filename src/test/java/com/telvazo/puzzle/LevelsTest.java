/*
 * Robolectric tests of the level list, the settings screen, the level adapter and the level
 * parser, run against the app's bundled level assets. Each test builds real activities and runs
 * the main looper with idle so that posted work has finished. It then checks views, started
 * intents, toasts, shown dialogs and stored settings. Screens are chained by handing each started
 * intent to the next built activity.
 */
package com.telvazo.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvazo.HomeActivity;
import com.telvazo.PuzzleActivity;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.host.Device;
import com.telvazo.utils.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.prepare();
    }

    @Test
    public void levelListShowsThumbnailsLocksAboveLastPassedAndOpensLevelsAndScreens() throws Exception {
        // With the last passed level at 2, positions 0 to 2 stay open and positions 3 to 5 carry
        // the lock, which the loop and the clicks below check.
        new SettingsManager(app).setLastPassedLevel(2);
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        idle();
        GridView grid = levels.findViewById(R.id.gvLevels);
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            View item = grid.getChildAt(i);
            Bitmap thumb = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.ivThumb)).getDrawable()).getBitmap();
            Bitmap image = BitmapFactory.decodeStream(app.getAssets().open("levels/level" + (i + 1) + ".png"));
            // Both pixels are sampled at the same relative spot, mid-width and a third of the way
            // down, so the thumbnail's size does not matter.
            int a = thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 3);
            int b = image.getPixel(image.getWidth() / 2, image.getHeight() / 3);
            // The summed red, green and blue gaps must stay under 24. For example, gaps of 10, 8
            // and 5 give 23 and pass, a small tolerance for the resampled thumbnail.
            assertTrue(Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                    + Math.abs(Color.blue(a) - Color.blue(b)) < 24);
            // Positions above the last passed level show the lock, and the rest hide it with GONE
            // rather than INVISIBLE.
            assertEquals(i > 2 ? View.VISIBLE : View.GONE, item.findViewById(R.id.ivLock).getVisibility());
        }
        // Clicking locked position 3 starts nothing. Clicking position 2 passes its Level under
        // the extra imagePath, and its image is level3.png because file names count from 1.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        assertNull(shadowOf(levels).getNextStartedActivity());
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Intent play = shadowOf(levels).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("levels/level3.png", ((Level) play.getSerializableExtra("imagePath")).getImage());
        levels.findViewById(R.id.btnRight).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
        levels.findViewById(R.id.btnLeft).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
        assertTrue(levels.isFinishing());
    }

    /** The stored count of visits runs 1, 2, 3; the visit that finds 3 requests the ad (shown once loaded). */
    @Test
    public void everyThirdVisitAfterTheFirstThreeShowsAnInterstitial() {
        List<Integer> adVisits = new ArrayList<>();
        for (int visit = 1; visit <= 7; visit++) {
            // ShadowDialog keeps every dialog shown during the test, so each visit compares
            // against the count taken before it.
            int shown = ShadowDialog.getShownDialogs().size();
            ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class).setup();
            idle();
            if (ShadowDialog.getShownDialogs().size() > shown) {
                adVisits.add(visit);
            }
            levels.pause().stop().destroy();
        }
        // Over seven visits, ads appear on visits 4 and 7: none in the first three, then one every
        // third.
        assertEquals(Arrays.asList(4, 7), adVisits);
    }

    @Test
    public void gridSizeIsSavedFromTheSeekBarsAndUsedByTheNextLevel() {
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        levels.findViewById(R.id.btnRight).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(levels).getNextStartedActivity()).setup().get();
        SeekBar rows = settings.findViewById(R.id.skbRows);
        SeekBar columns = settings.findViewById(R.id.skbColumns);
        TextView rowsText = settings.findViewById(R.id.txtNroRows);
        TextView columnsText = settings.findViewById(R.id.txtNroColumns);
        // The value shown is progress plus 3: 4 rows at progress 1 and 3 columns at progress 0.
        // The labels carry a leading space.
        assertEquals(" 4", rowsText.getText().toString());
        assertEquals(1, rows.getProgress());
        assertEquals(" 3", columnsText.getText().toString());
        assertEquals(0, columns.getProgress());
        // Progress 2 gives 5 rows and progress 1 gives 4 columns, and the labels update before any
        // save.
        rows.setProgress(2);
        columns.setProgress(1);
        assertEquals(" 5", rowsText.getText().toString());
        assertEquals(" 4", columnsText.getText().toString());
        settings.findViewById(R.id.btnLeft).performClick();
        assertEquals(settings.getString(R.string.txtSettingsSaved), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertEquals(LevelsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // A fresh PuzzleActivity for the first level picks up the grid saved by the settings
        // screen: 4 columns and 5 rows.
        Intent intent = new Intent(app, PuzzleActivity.class).putExtra("imagePath", new LevelRepository(app).getLevels().get(0));
        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        idle();
        PuzzleView board = puzzle.findViewById(R.id.puzzleView);
        // Tile size is the board size divided by the count; for example, a 400-pixel-wide board
        // gives 100-pixel tiles with 4 columns.
        assertEquals(board.getWidth() / 4, board.getTileWidth());
        assertEquals(board.getHeight() / 5, board.getTileHeight());
    }

    @Test
    public void adapterLocksLevelsAboveLastPassedOnlyInLevelMode() {
        List<Level> levels = new LevelRepository(app).getLevels();
        // With third argument 0, every level above the last passed (0 in a fresh test) is locked,
        // so only position 0 is open. With 1, nothing is locked.
        LevelAdapter puzzle = new LevelAdapter(app, levels, 0);
        LevelAdapter wallpapers = new LevelAdapter(app, levels, 1);
        for (int i = 0; i < levels.size(); i++) {
            assertEquals(i > 0 ? View.VISIBLE : View.GONE, puzzle.getView(i, null, null).findViewById(R.id.ivLock).getVisibility());
            assertEquals(View.GONE, wallpapers.getView(i, null, null).findViewById(R.id.ivLock).getVisibility());
        }
    }

    @Test
    public void parserNumbersLevelsFromZeroInOrderAndABadStrokeAbortsAll() throws Exception {
        // The bundled list has six levels numbered from 0, each with image levels/level<n+1>.png
        // and stroke 4.
        List<Level> levels = new LevelParser(app).parse();
        assertEquals(6, levels.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(i, levels.get(i).getNumber());
            assertEquals("levels/level" + (i + 1) + ".png", levels.get(i).getImage());
            assertEquals(4, levels.get(i).getStroke());
        }
        File apk = File.createTempFile("levels", ".apk");
        apk.deleteOnExit();
        // A temporary archive with a single asset, images.xml, whose middle level has the
        // non-numeric stroke value thin.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/images.xml"));
            zip.write(("<levels><level image=\"a.png\" stroke=\"4\"/><level image=\"b.png\" stroke=\"thin\"/>"
                    + "<level image=\"c.png\" stroke=\"4\"/></levels>").getBytes(StandardCharsets.UTF_8));
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        try {
            new LevelParser(new ContextWrapper(app) {
                @Override
                public AssetManager getAssets() {
                    return assets;
                }
            }).parse();
            // One bad level fails the whole parse instead of being skipped, so no list comes back
            // at all.
            fail();
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof NumberFormatException);
        }
    }

    private static void idle() {
        // Runs the main looper's tasks that are due now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
