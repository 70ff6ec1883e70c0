/*
 * Plays puzzle levels in PuzzleActivity and checks the board by the pixels it draws, read from the
 * frame kept by ShadowPuzzleSurface. play opens a level from LevelRepository, and picture asserts
 * that the whole picture is shown first and keeps a copy of it. order matches each slot's tile
 * against that copy to learn the current arrangement, while solve, drag and touch send touch
 * events that carry the pieces home. Time passes only through idle, which advances the main
 * looper. Some tests pause the Choreographer with a 16 ms frame delay, so frames are drawn only as
 * the clock moves.
 */
package com.telvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.host.Device;
import com.telvazo.host.ShadowPuzzleSurface;
import com.telvazo.puzzle.Level;
import com.telvazo.puzzle.LevelRepository;
import com.telvazo.puzzle.PuzzleView;
import com.telvazo.utils.SettingsManager;
import com.telvazo.utils.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    private PuzzleActivity activity;
    private PuzzleView board;

    @Before
    public void setUp() {
        Device.prepare();
    }

    @Test
    public void solvingShowsTilesThenUnlocksNextLevelWithWinImageSoundAndStars() throws Exception {
        // With the Choreographer paused, frame callbacks run only as the clock is advanced, one
        // every 16 ms.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        play(0);
        Bitmap picture = picture("levels/level1.png");
        // The whole picture is shown for about three seconds: still no tiles 2800 ms later, tiles
        // 200 ms after that.
        idle(2800);
        assertFalse(tiles());
        idle(200);
        assertTrue(tiles());
        SettingsManager settings = new SettingsManager(activity);
        // The tile size is the board size divided by the column and row counts in settings, using
        // integer division.
        assertEquals(board.getWidth() / settings.getColumns(), board.getTileWidth());
        assertEquals(board.getHeight() / settings.getRows(), board.getTileHeight());
        // The private sound pool is read by reflection; clearing it leaves only sounds played
        // while solving.
        ShadowSoundPool sounds = shadowOf((SoundPool) field(SoundManager.getInstance(activity), "soundPool"));
        sounds.clearPlayed();
        solve(picture);
        // Solving the first level, index 0, saves 1 as the last passed level.
        assertEquals(1, settings.getLastPassedLevel());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.level_finished).getVisibility());
        assertTrue(sounds.wasResourcePlayed(R.raw.win));
        idle(600);
        // 600 ms after the win, the screenshot's star-coloured pixels are counted; 2000 ms later
        // there must be fewer of them.
        int stars = stars(Device.screenshot(activity, "puzzle-stars"));
        for (int id : new int[] {R.id.btnNextLevel, R.id.btnRetry}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        idle(2000);
        assertTrue(stars > stars(Device.screenshot(activity, "puzzle-solved")));
    }

    /** A frame already due when the level starts draws the board before the banner's answer turns it visible. */
    @Test
    public void bannerLoadedAfterTheBoardIsDrawnLeavesEveryTileInsideTheBoard() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Posting an empty callback and then advancing the clock by one frame delay leaves a frame
        // due before play starts.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
            }
        });
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        play(0);
        Bitmap picture = picture("levels/level1.png");
        idle(3000);
        SettingsManager settings = new SettingsManager(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mAdView).getVisibility());
        // The tile height still equals the board height over the rows after the banner became
        // visible, so the board's tiles follow its new size.
        assertEquals(board.getHeight() / settings.getRows(), board.getTileHeight());
        solve(picture);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.level_finished).getVisibility());
    }

    /** Level starts: 1 launch, 2 Next (the ad 4.2 s later), 3 Retry; the last Next starts none, so no ad. */
    @Test
    public void nextPlaysTheFollowingLevelWithAnAdEverySecondStartRetryReshufflesAndLastLevelEnds() {
        // Index 4 is level5; Next then opens level6, which ends the levels.
        play(4);
        Bitmap picture = picture("levels/level5.png");
        idle(3000);
        solve(picture);
        // The dialog count is taken here so that the ad after Next must add exactly one dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.btnNextLevel);
        picture = picture("levels/level6.png");
        idle(4200);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().dismiss();
        solve(picture);
        // Retry keeps level6 and shuffles it again; it hides itself and shows the hint button.
        click(R.id.btnRetry);
        picture = picture("levels/level6.png");
        assertEquals(View.GONE, activity.findViewById(R.id.btnRetry).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRight).getVisibility());
        idle(3000);
        solve(picture);
        // Next on the last level shows the no-more-levels dialog; after 4200 ms no ad has been
        // added, so the count is up only by this dialog and the earlier ad.
        click(R.id.btnNextLevel);
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.txtNoMoreLevels),
                ((TextView) end.findViewById(android.R.id.message)).getText().toString());
        idle(4200);
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void hintNoClosesYesPlaysVideoThenWholePictureForEightSeconds() {
        play(0);
        Bitmap picture = picture("levels/level1.png");
        idle(3000);
        click(R.id.btnRight);
        Dialog hint = ShadowDialog.getLatestDialog();
        // No closes the hint question without showing anything else.
        hint.findViewById(R.id.btnNo).performClick();
        assertFalse(hint.isShowing());
        click(R.id.btnRight);
        hint = ShadowDialog.getLatestDialog();
        // Yes replaces the question with a new video dialog.
        hint.findViewById(R.id.btnYes).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        assertNotSame(hint, video);
        assertTrue(video.isShowing());
        // Tiles still show while the video plays, even after five seconds.
        idle(5000);
        assertTrue(tiles());
        video.dismiss();
        // Once the video is dismissed and the posted work has run, the frame matches the kept
        // picture exactly.
        idle(0);
        assertEquals(0, difference(frame(), picture));
        // The whole picture stays for eight seconds: still shown at 7900 ms, tiles again at 8000
        // ms.
        idle(7900);
        assertFalse(tiles());
        idle(100);
        assertTrue(tiles());
        // The first video was used up: the spinner waits for the new one, which then plays.
        click(R.id.btnRight);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Running the posted work hides the spinner and shows the new video dialog, found by its
        // "Ad" text.
        idle(0);
        assertFalse(spinner.isShowing());
        video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing() && WallpapersTest.find(video.getWindow().getDecorView(), "Ad") != null);
    }

    @Test
    public void dragSwapsTwoTilesAndADropOutsideTheBoardChangesNothing() {
        play(0);
        Bitmap picture = picture("levels/level1.png");
        idle(3000);
        int[] before = order(picture);
        // Dragging slot 0 onto slot 1 must swap exactly those two pieces.
        drag(0, 1);
        int[] after = order(picture);
        assertEquals(before[0], after[1]);
        assertEquals(before[1], after[0]);
        touch(MotionEvent.ACTION_DOWN, 2, 0);
        // The drop is one board height above the start slot, outside the board, so every slot must
        // keep its piece.
        touch(MotionEvent.ACTION_UP, 2, -board.getHeight());
        int[] last = order(picture);
        for (int i = 0; i < last.length; i++) {
            assertEquals(after[i], last[i]);
        }
    }

    private void play(int number) {
        // The chosen Level is passed to the activity as the "imagePath" extra.
        Level level = new LevelRepository(RuntimeEnvironment.getApplication()).getLevels().get(number);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class).putExtra("imagePath", level);
        activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        board = activity.findViewById(R.id.puzzleView);
        // Lets the first 100 ms of posted work run so the board is laid out and drawn before any
        // pixel is read.
        idle(100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private Bitmap frame() {
        return ((ShadowPuzzleSurface) Shadow.extract(board)).getFrame();
    }

    /** The board now shows the whole picture of this image, as the game scales it; returns a copy of it. */
    private Bitmap picture(String image) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The asset is decoded as RGB_565 and scaled with filtering to the board's size; an
            // average difference below 3 allows for small scaling and format differences.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap scaled = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(activity.getAssets().open(image), null, options),
                    board.getWidth(), board.getHeight(), true);
            assertTrue(difference(frame(), scaled) < 3);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // An ARGB_8888 copy keeps the picture as it is now, for matching against later frames.
        return frame().copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Samples every 7th pixel in both directions and returns the mean channel distance; for
     * example a single sample of pure red against black gives 255. b must be at least as large as
     * a, and a must have pixels, since the mean divides by count.
     */
    static long difference(Bitmap a, Bitmap b) {
        long sum = 0;
        int count = 0;
        for (int y = 0; y < a.getHeight(); y += 7) {
            for (int x = 0; x < a.getWidth(); x += 7, count++) {
                sum += distance(a.getPixel(x, y), b.getPixel(x, y));
            }
        }
        return sum / count;
    }

    /**
     * Sum of the absolute red, green and blue differences, from 0 to 765; alpha is ignored.
     */
    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /** Tiles show a black band at their left edge, where the whole picture has none. */
    private boolean tiles() {
        // Reads the pixel at x equal to the tile width, the left edge of the second column,
        // halfway down the first row.
        return frame().getPixel(board.getTileWidth(), board.getTileHeight() / 2) == Color.BLACK;
    }

    /** The piece each slot shows: its tile (inside the 2 px band) matched against the picture. */
    private int[] order(Bitmap picture) {
        Bitmap frame = frame();
        // Sizes come from the board, so this works for any grid the settings give.
        int w = board.getTileWidth();
        int h = board.getTileHeight();
        int columns = board.getWidth() / w;
        int[] order = new int[columns * (board.getHeight() / h)];
        for (int slot = 0; slot < order.length; slot++) {
            long best = Long.MAX_VALUE;
            for (int piece = 0; piece < order.length; piece++) {
                long d = 0;
                // Samples every 4 px inside the tile, offset by 2 px to skip the band, and
                // compares it with the same spot of each piece in the picture; the lowest sum wins
                // and a tie keeps the earlier piece.
                for (int y = 0; y < h - 4; y += 4) {
                    for (int x = 0; x < w - 4; x += 4) {
                        d += distance(frame.getPixel(slot % columns * w + 2 + x, slot / columns * h + 2 + y),
                                picture.getPixel(piece % columns * w + x, piece / columns * h + y));
                    }
                }
                if (d < best) {
                    best = d;
                    order[slot] = piece;
                }
            }
        }
        return order;
    }

    /** Drags every piece home from a shuffled board; the level is not solved before the last drop. */
    private void solve(Bitmap picture) {
        // The board must start shuffled, with at least one piece out of place.
        int[] order = order(picture);
        int misplaced = 0;
        for (int slot = 0; slot < order.length; slot++) {
            misplaced += order[slot] == slot ? 0 : 1;
        }
        assertTrue(misplaced > 0);
        for (int slot = 0; slot < order.length; slot++) {
            int from = slot;
            // Slots before this one already hold their pieces, so the piece for this slot is found
            // at or after it.
            while (order[from] != slot) {
                from++;
            }
            if (from != slot) {
                // Before each drop the Next button is still hidden, so the level counts as solved
                // only after the last drop.
                assertEquals(View.GONE, activity.findViewById(R.id.btnNextLevel).getVisibility());
                drag(from, slot);
                // Mirrors the swap in the local order; for example [1, 0, 2] becomes [0, 1, 2]
                // after dragging slot 1 to slot 0.
                order[from] = order[slot];
                order[slot] = slot;
            }
        }
    }

    /**
     * A full drag is down on the first slot, then a move and an up on the second.
     */
    private void drag(int from, int to) {
        touch(MotionEvent.ACTION_DOWN, from, 0);
        touch(MotionEvent.ACTION_MOVE, to, 0);
        touch(MotionEvent.ACTION_UP, to, 0);
    }

    /** A touch at the middle of a slot, moved down by dy. */
    private void touch(int action, int slot, int dy) {
        // The touch point is the slot's column times w plus w/2, and its row times h plus h/2 plus
        // dy; with 3 columns, slot 4 lands at (1.5w, 1.5h).
        int w = board.getTileWidth();
        int h = board.getTileHeight();
        int columns = board.getWidth() / w;
        board.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                slot % columns * w + w / 2, slot / columns * h + h / 2 + dy, 0));
    }

    /** Pixels of the stars' colours, pink (#FF3D9A) and white. */
    private static int stars(Bitmap shot) {
        int count = 0;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                int pixel = shot.getPixel(x, y);
                // A pixel counts when its channel distance to the pink or to white is below 40.
                count += distance(pixel, 0xFFFF3D9A) < 40 || distance(pixel, Color.WHITE) < 40 ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * getDeclaredField looks only at the owner's own runtime class, not at its superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
