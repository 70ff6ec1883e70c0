/*
 * Tests the app's start: the launcher activity with its intro sound and sliding image before Home
 * opens, the update check driven by remote config values, and the push setup. Remote values come
 * from a properties file whose path is set in the firebase.remoteconfig.file system property.
 * serverSays writes that file and runs the application's onCreate again so the app fetches the new
 * values. After each test, serverGone clears the property and reruns onCreate, so the next test
 * starts without the values.
 */
package com.telvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.host.Device;
import com.telvazo.utils.MyFirebaseInstanceIDService;
import com.telvazo.utils.UpdateChecker;

import org.junit.After;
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
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The same application instance whose onCreate the tests rerun and whose package manager they
     * adjust.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void prepare() {
        Device.prepare();
    }

    @After
    public void serverGone() {
        // Only tests that called serverSays set the property, so the others skip the extra
        // application start.
        if (System.getProperty("firebase.remoteconfig.file") != null) {
            System.clearProperty("firebase.remoteconfig.file");
            app.onCreate();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void launcherSlidesSplashWithIntroThenOpensHome() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of each MediaPlayer created, so the intro player can be checked after
        // create.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        // The launcher activity is taken from the manifest's launch intent instead of being named,
        // which tests that the splash is the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                launch.getComponent().getClassName()), launch).create();
        Activity splash = controller.get();
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.intro),
                players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        View image = splash.findViewById(R.id.imgSplash);
        Animation slide = image.getAnimation();
        // The image slides in with a translate animation lasting 1000 ms.
        assertTrue(slide instanceof TranslateAnimation && slide.getDuration() == 1000);
        controller.start().postCreate(null).resume().visible();
        // The host runs the frames as a device does, so the slide has ended here.
        assertTrue(slide.hasEnded());
        assertEquals(View.VISIBLE, image.getVisibility());
        // The clock has moved at least the animation's length past its start time.
        assertTrue(SystemClock.uptimeMillis() >= slide.getStartTime() + 1000);
        // No activity is started after 1900 ms more, but one is after 2100 ms, so the delay before
        // Home ends within that window.
        idleFor(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(200);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // The application's own start fetches the server's values: it is run again after the server file is set.
    @Test
    public void updateDialogWhenRemoteVersionDiffers() throws Exception {
        // With required true and a remote version of 1.0.0, the test expects no dialog.
        serverSays("update_me_required=true\nupdate_latest_app_version=1.0.0\n");
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // A differing remote version shows the dialog with the remote title and description.
        serverSays("update_me_required=true\nupdate_latest_app_version=1.1.0\n"
                + "update_dialog_title=New levels\nupdate_dialog_description=Get the new version\n");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New levels", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Get the new version", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the market details page for this package once the looper has
        // run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void updateCheckStripsLettersAndDashesAndNeedsRequired() throws Exception {
        // The installed version becomes "1.0.1-beta"; per the test's name, letters and dashes are
        // stripped and it compares as 1.0.1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1-beta";
        final List<String> reports = new ArrayList<>();
        UpdateChecker.UpdateCheckerBuilder checker = UpdateChecker.createBuilder(app).setListener(new UpdateChecker.UpdateListener() {
            @Override
            public void onUpdateRequired(String packageName, String title, String message) {
                reports.add(packageName + "|" + title + "|" + message);
            }
        });
        // An equal remote version gives no report, and required false gives none even with 2.0.0.
        serverSays("update_me_required=true\nupdate_latest_app_version=1.0.1\n");
        checker.buildAndCheck();
        serverSays("update_me_required=false\nupdate_latest_app_version=2.0.0\n");
        checker.buildAndCheck();
        assertTrue(reports.isEmpty());
        // A differing version with required true reports the remote package name, title and
        // description, joined here with bars.
        serverSays("update_me_required=true\nupdate_latest_app_version=1.0.0\nupdate_package_name=p\n"
                + "update_dialog_title=t\nupdate_dialog_description=m\n");
        checker.buildAndCheck();
        assertEquals(Arrays.asList("p|t|m"), reports);
    }

    @Test
    public void pushSubscribesAtStartAndLogsRefreshedToken() {
        // The application's start subscribed to the "news" topic, as the first log under this tag
        // shows.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg.startsWith("Subscribed to topic: news"));
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // Resolving the instance-id refresh action through the manifest checks that the service is
        // registered for it.
        String service = app.getPackageManager().resolveService(refresh, 0).serviceInfo.name;
        assertEquals(MyFirebaseInstanceIDService.class.getName(), service);
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);
        // The service logs the token that FirebaseInstanceId currently holds.
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(),
                ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }

    private void serverSays(String properties) throws Exception {
        File file = File.createTempFile("remote", ".properties");
        // The file is removed when the JVM ends; the property may still point to it until
        // serverGone clears it.
        file.deleteOnExit();
        Files.write(file.toPath(), properties.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", file.getPath());
        // Rerunning onCreate is what makes the app fetch the new values; idling delivers the
        // results posted to the main thread.
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
