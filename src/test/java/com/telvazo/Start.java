/*
 * Runs the app's start under Robolectric. Device.prepare first supplies the sound lengths and the
 * music binder. The test then builds the activity named by the package's launch intent and
 * advances main-looper time until that activity starts another. If one is started, it builds that
 * one too, then prints the screen's class and visible texts and saves its picture through
 * Device.screenshot.
 */
package com.telvazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvazo.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (README): the application first, then the manifest's launcher activity, run until it
 * hands on to the next screen; prints that screen and its visible texts and saves its picture
 * under target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Device.prepare();
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity screen = open(launch);
        System.out.println("Started " + application.getClass().getName() + ", launcher " + screen.getClass().getName());
        Intent next = null;
        // Idles in 100 ms steps, at most 100 times, so the launcher gets up to 10 seconds of
        // looper time; an activity started after 2.5 seconds is seen when i is 24.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next != null) {
            System.out.println(screen.getClass().getSimpleName() + " finished: " + screen.isFinishing());
            screen = open(next);
            // One more second lets the new screen run the work it posted during setup before its
            // texts and picture are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        Device.screenshot(screen, "start");
        System.out.println("Picture: target/start.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; the unchecked cast lets buildActivity take
        // the class looked up by name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // skipped with all its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped so only labels with words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
