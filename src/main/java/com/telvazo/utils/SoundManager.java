/*
 * Loads five short effects into a SoundPool and plays them by raw resource id, through a singleton
 * created on first use. Three parallel arrays map each slot to its resource id, its pool sample id
 * and its load state. The load listener fills in that state as loading finishes asynchronously.
 */
package com.telvazo.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.telvazo.gamesforkids.puzzle.brawlstars.R;

public class SoundManager {
	private static SoundManager manager;
	private Context context;
	private SoundPool soundPool;
	/**
	 * Per slot: 0 while loading, 1 once loaded, -1 if loading failed.
	 */
	private int[] loadStatus;
	private int[] sampleIds;
	private int[] soundResIds;
	public static SoundManager getInstance(Context context) {
		// Not synchronized; the context passed on the first call is kept for the life of the
		// process.
		if (manager == null) {
			manager = new SoundManager(context);
		}
		return manager;
	}
	
	private SoundManager(Context context) {
		this.context = context;
		// SoundPool.Builder needs API 21, so older devices use the constructor with the music
		// stream; both paths allow 20 streams at once.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			AudioAttributes audioAttributes = new AudioAttributes.Builder().
					setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).
					setUsage(AudioAttributes.USAGE_GAME).build();
			soundPool = new SoundPool.Builder().setMaxStreams(20).setAudioAttributes(audioAttributes).build();

		}
		else{
			soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 100);
		}
		// Slot i pairs soundResIds[i] with the sample id in sampleIds[i], so adding a sound means
		// growing all three arrays.
		loadStatus = new int[5];
		sampleIds = new int[5];
		soundResIds = new int[5];

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// A status of 0 means success; the slot is found by matching the sample id.
				if (status == 0) {
					loadStatus[findSampleIndex(sampleId)] = 1;
				}
				else {
					loadStatus[findSampleIndex(sampleId)] = -1;
				}
			}
		});

		loadSounds();
	}

	private void loadSounds() {
		soundResIds[0] = R.raw.intro;
		sampleIds[0] = this.soundPool.load(this.context, R.raw.intro, 1);

		soundResIds[1] = R.raw.click;
		sampleIds[1] = soundPool.load(context, R.raw.click, 1);

		soundResIds[2] = R.raw.win;
		sampleIds[2] = soundPool.load(context, R.raw.win, 1);

		soundResIds[3] = R.raw.resume;
		sampleIds[3] = soundPool.load(context, R.raw.resume, 1);

		soundResIds[4] = R.raw.hint;
		sampleIds[4] = soundPool.load(context, R.raw.hint, 1);
	}

	public int playSound(int resId, float leftVolume, float rightVolume, int priority, int loop) {
		// resId picks the slot, e.g. R.raw.win maps to slot 2 and so to sampleIds[2]; the rate is
		// fixed at 1.0. It returns the stream id, or 0 if the pool did not play the sound.
		return soundPool.play(sampleIds[findSoundIndex(resId)], leftVolume, rightVolume, priority, loop, 1.0f);
			}

	private int findSampleIndex(int sampleId) {
		for (int i = 0, l = sampleIds.length; i < l; i ++) {
			if (sampleIds[i] == sampleId)
				return i;
		}
		// Any id missing from the table maps to slot 0, the intro sound.
		return 0;
	}

	private int findSoundIndex(int resId) {
		for (int i = 0, l = soundResIds.length; i < l; i ++) {
			if (soundResIds[i] == resId)
				return i;
		}
		return 0;
	}
}
