/*
 * Drives the home screen under Robolectric and checks what each button does: the activity or page
 * it starts, whether the click sound plays, the rate and exit dialogs, and the sound and music
 * toggles with their saved preferences and the music service. Before each test, launch() prepares
 * the host device, builds a fully set-up HomeActivity and drains the main looper, so work posted
 * during creation has already run. Helpers click views by id, find dialog views by their shown
 * text, and pick the exit dialog out of the dialogs shown. They also build package-manager entries
 * and read the sound pool out of the SoundManager singleton by reflection, so played sounds can be
 * asserted.
 */
package com.telvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.host.Device;
import com.telvazo.puzzle.LevelsActivity;
import com.telvazo.utils.MusicService;
import com.telvazo.utils.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept as a field so a test can pause and resume the activity, or replace it with a freshly
     * built one that reads the same preferences.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void launch() {
        Device.prepare();
        // Robolectric's setup() runs create, start, post-create, resume and visible, so the views
        // and their listeners are ready to click.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
    }

    @Test
    public void menuOpensScreensWithClickOnlyWhenSoundOn() throws Exception {
        // The shadow records every resource played since the pool was created, so it is cleared
        // first and the next assertion sees only this button's sound.
        ShadowSoundPool sounds = shadowOf(soundPool());
        sounds.clearPlayed();
        click(R.id.btnPuzzle);
        assertEquals(LevelsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sounds.wasResourcePlayed(R.raw.click));
        // Turns sound off; the clear after this click drops any sound the toggle itself made, so
        // only the wallpaper button's click is asserted absent.
        click(R.id.btnSound);
        sounds.clearPlayed();
        click(R.id.btnWallpapers);
        assertEquals(WallpaperActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(sounds.wasResourcePlayed(R.raw.click));
    }

    @Test
    public void moreAppsOpensStoreAppElseWebPage() {
        // With nothing registered for the market link, the button falls back to the web page, and
        // its URL is the started intent's data.
        click(R.id.btnMoreApps);
        assertEquals(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"), shadowOf(home).getNextStartedActivity().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID"));
        // Two entries now answer the market link, browser first; the test expects the started
        // intent to name the store entry, not the first one registered.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(market, resolver("com.android.chrome", "Browser"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(market, resolver("com.android.vending", "Store"));
        click(R.id.btnMoreApps);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
        assertEquals(new ComponentName("com.android.vending", "Store"), started.getComponent());
    }

    @Test
    public void rateDialogRatesSendsFeedbackOrCloses() {
        click(R.id.btnRateApp);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is found by its full text, "Rate " plus the app name, and its text colour is
        // compared as a raw ARGB int.
        TextView title = (TextView) find(dialog, "Rate " + home.getString(R.string.app_name));
        assertEquals(0xFFFEAFFF, title.getCurrentTextColor());
        // "Rate" must close the dialog and open the market details page built from this package
        // name.
        find(dialog, "Rate").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
        click(R.id.btnRateApp);
        // A fresh dialog is shown per click, so each choice is tested on the latest one.
        find(ShadowDialog.getLatestDialog(), "Feedback").performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:contact@example.com"), mail.getData());
        click(R.id.btnRateApp);
        dialog = ShadowDialog.getLatestDialog();
        // "Later" only closes the dialog: the null check proves that no activity was started.
        find(dialog, "Later").performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void privacyButtonViewsPolicy() {
        click(R.id.btnRight);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(home.getString(R.string.privacyUrl)), intent.getData());
    }

    @Test
    @SuppressWarnings("removal")
    public void exitAsksShowsAdOrBackupAndEndsProcess() {
        // The exit click loads the full-screen ad; idling lets it show, and the "Ad" text proves
        // an ad dialog opened alongside the exit question.
        click(R.id.btnLeft);
        idle();
        assertNotNull(find(ShadowDialog.getLatestDialog(), "Ad"));
        Dialog exit = exitDialog();
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(exit.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // With no active network both ad loads fail; each failure must be logged exactly once
        // under the activity's tag, the full ad first and then the backup.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btnLeft);
        idle();
        assertEquals(1, count(ShadowLog.getLogsForTag("HomeActivity"), "FullAd Admob Failed to load"));
        assertEquals(1, count(ShadowLog.getLogsForTag("HomeActivity"), "BackupAd Admob Failed to load"));
        exit = exitDialog();
        // This security manager allows every permission but turns System.exit into an exception
        // carrying the status, so the Yes button's exit is caught here instead of ending the test
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.findViewById(R.id.btnYes).performClick();
            fail("no exit");
        } catch (SecurityException e) {
            // The message shows that exit was called with status 1.
            assertEquals("exit 1", e.getMessage());
        } finally {
            // Restored in finally so a failed assertion cannot leave exit blocked for later tests.
            System.setSecurityManager(null);
        }
        // Before exiting, the button closed the dialog, started the launcher's home screen and
        // finished the activity.
        assertFalse(exit.isShowing());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    public void soundAndMusicTogglesSaveAndDriveMusic() {
        CheckBox music = (CheckBox) home.findViewById(R.id.btnMusic);
        CheckBox sound = (CheckBox) home.findViewById(R.id.btnSound);
        // Both boxes start checked on a fresh launch, where no preference has been saved yet.
        assertTrue(music.isChecked());
        assertTrue(sound.isChecked());
        // Setup queued a start of the music service; delivering it to the bound instance makes its
        // player play.
        assertEquals(MusicService.class.getName(), deliverMusicStart());
        assertTrue(MusicService.mediaPlayer.isPlaying());

        // Unchecking both boxes saves false under "music" and "sound" and stops the player at
        // once.
        music.performClick();
        sound.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        assertFalse(prefs.getBoolean("music", true));
        assertFalse(prefs.getBoolean("sound", true));
        assertFalse(MusicService.mediaPlayer.isPlaying());
        // With music saved off, a pause and resume must not start the service again.
        controller.pause().resume();
        assertNull(shadowOf(home).getNextStartedService());

        // Sound saved on (as by an earlier run) while this run last turned it off: the box follows the setting.
        prefs.edit().putBoolean("sound", true).commit();
        // The new activity reads the saved values: music stays off, while sound follows the true
        // written just above.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity again = controller.get();
        assertFalse(((CheckBox) again.findViewById(R.id.btnMusic)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.btnSound)).isChecked());
        ((CheckBox) again.findViewById(R.id.btnMusic)).performClick();
        idle();
        assertTrue(prefs.getBoolean("music", false));
        assertEquals(MusicService.class.getName(), deliverMusicStart());
        assertTrue(MusicService.mediaPlayer.isPlaying());
        // Pausing the activity stops the music.
        controller.pause();
        assertFalse(MusicService.mediaPlayer.isPlaying());
    }

    @Test
    public void musicBoxOffBeforeTheBindAndAMusicPlayerThatCannotBeMadeCrashNothing() {
        // Music is saved off and the static service reference is cleared, as before the bind
        // completes; toggling the box twice must not throw and ends with off saved.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        prefs.edit().putBoolean("music", false).commit();
        HomeActivity.musicService = null;
        CheckBox music = (CheckBox) Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.btnMusic);
        music.performClick();
        music.performClick();
        assertFalse(prefs.getBoolean("music", true));

        // Makes the player fail with an IOException on the game track's resource URI;
        // onStartCommand must then leave the static player null instead of crashing.
        ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://" + home.getPackageName() + "/" + R.raw.game),
                new IOException("no player"));
        Robolectric.setupService(MusicService.class).onStartCommand(new Intent(), 0, 1);
        assertNull(MusicService.mediaPlayer);
    }

    /** As the system does: the start request reaches the running service; returns the started class. */
    private String deliverMusicStart() {
        // Takes the queued start request and clears the queue so a later call sees only new
        // requests; a bound connection must exist for musicService to be set.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        HomeActivity.musicService.onStartCommand(start, 0, 1);
        return start.getComponent().getClassName();
    }

    /**
     * Counts log items whose message equals msg exactly; a message that merely contains it does
     * not count.
     */
    private static int count(List<ShadowLog.LogItem> logs, String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : logs) {
            n += item.msg.equals(msg) ? 1 : 0;
        }
        return n;
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the shown dialogs newest first and returns the first one still showing that has a Yes
     * button, which tells the exit question apart from the ad dialog opened with it.
     */
    private static Dialog exitDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.btnYes) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no exit dialog");
    }

    /**
     * Searches the dialog's whole decor view by text and fails with "no " plus the text when
     * nothing matches.
     */
    private static View find(Dialog dialog, String text) {
        View view = WallpapersTest.find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        return view;
    }

    /**
     * Fills the package name in both the activity info and its application info, and the activity
     * name becomes the class of the component the test expects to be started.
     */
    private static ResolveInfo resolver(String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = activity;
        info.activityInfo.packageName = packageName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    /**
     * soundPool is private in SoundManager, so it is read by reflection from the singleton built
     * on the application context.
     */
    private static SoundPool soundPool() throws Exception {
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(SoundManager.getInstance(RuntimeEnvironment.getApplication()));
    }
}
