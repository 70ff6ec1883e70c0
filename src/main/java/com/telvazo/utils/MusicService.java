/*
 * Plays one looping background track from a service that can be both started and bound. onCreate
 * prepares the player, onStartCommand creates it again if needed and starts it, and bound clients
 * reach pauseMusic, resumeMusic and stopMusic through LocalBinder.getService. The player sits in a
 * static field, and every release path sets that field to null, so later calls either rebuild it
 * or skip it.
 */
package com.telvazo.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.telvazo.gamesforkids.puzzle.brawlstars.R;

public class MusicService extends Service implements MediaPlayer.OnErrorListener {
    /**
     * Null whenever no player exists: after a failed create, or after stopMusic, onDestroy or an
     * error.
     */
    public static MediaPlayer mediaPlayer;
    private final IBinder binder = new LocalBinder();
    /**
     * Stays 0 until the first pause, so a resume with no earlier pause seeks to the start of the
     * track.
     */
    private int pausePosition = 0; // لحفظ الموقع عند الإيقاف مؤقتًا
    private int timeoutMillis = 30000;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
            mediaPlayer = MediaPlayer.create(this, R.raw.game);
            if (mediaPlayer != null) {
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(1.0f, 1.0f);
                // This listener replaces the one set just above; it forwards errors to onError but
                // returns true, so the player counts the error as handled.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        MusicService.this.onError(mediaPlayer, what, extra);
                        return true;
                    }

                });
            }
        }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // بدء الموسيقى عند تشغيل الخدمة
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.game);
            if (mediaPlayer != null) {
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0.25f, 0.25f);
                mediaPlayer.start();
            }
        } else {
            mediaPlayer.start();
        }
        // START_NOT_STICKY keeps the system from restarting the service after killing it, so the
        // music stays off until the next explicit start.
        return START_NOT_STICKY;
    }
    public void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausePosition = mediaPlayer.getCurrentPosition(); // حفظ الموقع الحالي
        }
    }

    public void resumeMusic() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(pausePosition); // العودة إلى الموقع المحفوظ
            mediaPlayer.start();
        }
    }

    /**
     * Acts only while playing; a paused player is left alive, so resumeMusic can still continue
     * it.
     */
    public void stopMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } finally {
                mediaPlayer = null;
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Toast.makeText(this, "Music player failed", Toast.LENGTH_SHORT).show();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } finally {
                mediaPlayer = null;
            }
        }
        // Returning false lets the player go on to call its completion listener as well.
        return false;
    }

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }
}
