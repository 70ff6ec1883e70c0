/*
 * Robolectric tests of two utilities. The first checks SettingsManager's defaults and the
 * preference files and keys it writes. The second checks MusicService pausing, resuming and
 * stopping its shared static player, with the main looper's clock advanced so playback time
 * passes.
 */
package com.telvazo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.telvazo.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsDefaultOnAndFourByThreeUnderTheirKeys() {
        SettingsManager settings = new SettingsManager(app);
        assertTrue(SettingsManager.isMusicEnabled(app) && SettingsManager.isSoundEnabled(app));
        assertEquals(4, settings.getRows());
        assertEquals(3, settings.getColumns());
        assertEquals(0, settings.getLastPassedLevel());

        SettingsManager.setMusicEnabled(app, false);
        SettingsManager.setSoundEnabled(app, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertFalse(prefs.getBoolean("music", true) || prefs.getBoolean("sound", true));
        settings.setRows(5);
        settings.setColumns(6);
        settings.setLastPassedLevel(7);
        // Rows, columns and the last passed level live in the Puzzle file, while the music and
        // sound flags live in the default preferences. The key settings_colums must stay spelled
        // as written, or stored values would no longer be found.
        SharedPreferences puzzle = app.getSharedPreferences("Puzzle", Context.MODE_PRIVATE);
        assertEquals(5, puzzle.getInt("settings_rows", 0));
        assertEquals(6, puzzle.getInt("settings_colums", 0));
        assertEquals(7, puzzle.getInt("last_passed_level", 0));
        // A new manager sees the value too, so it is read back from storage and not only held by
        // one instance.
        assertEquals(6, new SettingsManager(app).getColumns());
    }

    @Test
    public void musicPauseKeepsPlaceAndStopReleasesOnlyPlayingPlayer() {
        Device.prepare();
        MusicService service = Robolectric.setupService(MusicService.class);
        service.onStartCommand(null, 0, 1);
        MediaPlayer player = MusicService.mediaPlayer;
        idleFor(5000);
        service.pauseMusic();
        int place = player.getCurrentPosition();
        // The shadow player's position advances with the looper clock, so 5000 idle milliseconds
        // put it at 5000 or later.
        assertTrue(place >= 5000);
        idleFor(3000);
        // Stopping a paused player keeps the same instance in PAUSED, because only a playing
        // player is released.
        service.stopMusic();
        assertSame(player, MusicService.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());

        service.resumeMusic();
        assertTrue(player.isPlaying());
        // Resume continues from the saved place: the 3000 milliseconds spent paused did not move
        // it.
        assertEquals(place, player.getCurrentPosition());
        service.stopMusic();
        assertNull(MusicService.mediaPlayer);
        // Stopping while playing clears the static field and releases the player to END, so the
        // next start builds a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        service.onStartCommand(null, 0, 2);
        assertTrue(MusicService.mediaPlayer.isPlaying());
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
