/*
 * Stand-in for the cocos2d engine's SoundEngine (not the engine itself): effects and one music
 * track, played from res/raw through Android's SoundPool.
 */
package org.cocos2d.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundEngine {
	private static final SoundEngine sharedEngine = new SoundEngine();

	private SoundPool soundPool;
	/** res/raw id -> SoundPool sound id */
	private final Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	/** res/raw id -> the stream last played from it */
	private final Map<Integer, Integer> streamIds = new HashMap<Integer, Integer>();
	private int musicStreamId;
	private boolean musicPaused;
	private float soundVolume = 1;
	private float effectsVolume = 1;
	private boolean muted;

	public static SoundEngine sharedEngine() {
		return sharedEngine;
	}

	private int load(Context context, int resId) {
		if (soundPool == null)
			soundPool = new SoundPool.Builder().setMaxStreams(8).build();
		Integer soundId = soundIds.get(resId);
		if (soundId == null) {
			soundId = soundPool.load(context, resId, 1);
			soundIds.put(resId, soundId);
		}
		return soundId;
	}

	public void preloadEffect(Context context, int resId) {
		load(context, resId);
	}

	public void playEffect(Context context, int resId) {
		int soundId = load(context, resId);
		float volume = muted ? 0 : effectsVolume;
		streamIds.put(resId, soundPool.play(soundId, volume, volume, 1, 0, 1));
	}

	/** Stops what plays that sound, the music too. */
	public void stopEffect(Context context, int resId) {
		Integer streamId = streamIds.remove(resId);
		if (streamId == null || soundPool == null)
			return;
		soundPool.stop(streamId);
		if (streamId == musicStreamId) {
			musicStreamId = 0;
			musicPaused = false;
		}
	}

	public void preloadSound(Context context, int resId) {
		load(context, resId);
	}

	/** The music: what played before stops. */
	public void playSound(Context context, int resId, boolean loop) {
		int soundId = load(context, resId);
		if (musicStreamId != 0)
			soundPool.stop(musicStreamId);
		float volume = muted ? 0 : soundVolume;
		// Music goes through SoundPool in this stub. cocos2d plays it with MediaPlayer.
		musicStreamId = soundPool.play(soundId, volume, volume, 1, loop ? -1 : 0, 1);
		musicPaused = false;
		streamIds.put(resId, musicStreamId);
	}

	public void pauseSound() {
		if (musicStreamId != 0)
			soundPool.pause(musicStreamId);
		musicPaused = musicStreamId != 0;
	}

	/** Goes on with the music where pauseSound left it. */
	public void resumeSound() {
		if (musicPaused)
			soundPool.resume(musicStreamId);
		musicPaused = false;
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
		if (musicStreamId != 0 && !muted)
			soundPool.setVolume(musicStreamId, volume, volume);
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}

	/** Silences everything playing and all that plays until unmute. */
	public void mute() {
		muted = true;
		if (soundPool != null)
			for (int streamId : streamIds.values())
				soundPool.setVolume(streamId, 0, 0);
	}

	public void unmute() {
		muted = false;
		if (musicStreamId != 0)
			soundPool.setVolume(musicStreamId, soundVolume, soundVolume);
	}

	/** Releases all sounds; later plays load them again. */
	public void realesAllSounds() {
		if (soundPool != null)
			soundPool.release();
		soundPool = null;
		soundIds.clear();
		streamIds.clear();
		musicStreamId = 0;
		musicPaused = false;
	}
}
