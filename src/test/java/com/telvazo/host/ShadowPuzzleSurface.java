package com.telvazo.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part of a SurfaceView, which Robolectric lacks: a surface the size of the view, a
 * canvas over a bitmap from lockCanvas, and surfaceCreated / surfaceChanged once the view is
 * attached and laid out; a window's picture shows the surface. The game's code is unchanged.
 */
@Implements(SurfaceView.class)
public class ShadowPuzzleSurface extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        view.post(new Runnable() {
            @Override
            public void run() {
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
                holder.emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), view.getHeight());
            }
        });
    }

    /** The window shows the surface's last frame where the view is, under the views above it. */
    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        if (holder.frame != null) {
            canvas.drawBitmap(holder.frame, 0, 0, null);
        }
    }

    /** The last frame the view posted, as the screen shows it. */
    public Bitmap getFrame() {
        return holder.frame;
    }

    private class Holder extends FakeSurfaceHolder {
        private Bitmap frame;

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }

        @Override
        public Canvas lockCanvas() {
            if (frame == null || frame.getWidth() != view.getWidth() || frame.getHeight() != view.getHeight()) {
                frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}
