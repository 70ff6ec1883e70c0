package com.telvazo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.utils.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What a device gives the app and Robolectric does not: the sounds' lengths, the music service's binder, and the screen's picture. */
public final class Device {
    private static final int[] SOUNDS = {R.raw.intro, R.raw.click, R.raw.win, R.raw.resume, R.raw.hint, R.raw.game};

    private Device() {
    }

    /**
     * Gives the host what a device has: each raw sound's duration, as a device reads it from the
     * file, and MusicService's binder for bindService.
     */
    public static void prepare() {
        for (int sound : SOUNDS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + "com.telvazo.gamesforkids.puzzle.brawlstars/" + sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
    }

    /** Draws the activity's window into target/NAME.png and returns the picture. */
    public static Bitmap screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
