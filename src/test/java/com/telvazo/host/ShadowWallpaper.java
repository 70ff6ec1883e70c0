package com.telvazo.host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The wallpaper service keeps a copy, as a device does (Robolectric's shadow can't load at sdk 35 on Java 17). */
@Implements(WallpaperManager.class)
public class ShadowWallpaper {
    public static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which) {
        wallpaper = bitmap.copy(bitmap.getConfig(), false);
        return 1;
    }
}
