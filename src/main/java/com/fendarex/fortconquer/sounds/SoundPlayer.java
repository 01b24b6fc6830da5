/*
 * Loads from assets, at construction, a click sound, one death sound per camp and looping
 * background music. playSound plays an id only when sound is on and a sound was loaded in that
 * slot. This class only pauses the music; nothing here starts it.
 */
package com.fendarex.fortconquer.sounds;

import android.content.Context;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/** The game's sounds by id (0 click, 16 + camp a unit's death) and its background music. */
public class SoundPlayer {
	public static final int SOUND_CLICK = 0;
	public static final int SOUND_DIE = 16;
	/**
	 * Only slots 0 and 16 to 18 get sounds; the rest stay null.
	 */
	private static final int SOUND_COUNT = 19;

	public static Music mSoundGameBg;
	public Sound[] mSounds = new Sound[SOUND_COUNT];
	private boolean mSoundEnabled = true;

	public SoundPlayer(Context context) {
		// The context must be a BaseGameActivity, or the cast throws.
		Engine engine = ((BaseGameActivity) context).getEngine();
		try {
			mSounds[SOUND_CLICK] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "sfx/click.ogg");
			for (int camp = 0; camp < 3; camp++)
				mSounds[SOUND_DIE + camp] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), context,
						"sfx/die_" + camp + ".ogg");
			mSoundGameBg = MusicFactory.createMusicFromAsset(engine.getMusicManager(), context, "mfx/game_bg.ogg");
			mSoundGameBg.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSoundEnabled(boolean b) {
		mSoundEnabled = b;
	}

	public void setMusicEnabled(boolean b) {
		// Passing true does nothing here; false pauses playing music.
		if (!b && mSoundGameBg != null && mSoundGameBg.isPlaying())
			mSoundGameBg.pause();
	}

	/** Stops every sound and the music. */
	public void stopAllSounds() {
		for (int i = 0; i < mSounds.length; i++) {
			if (mSounds[i] != null)
				mSounds[i].stop();
		}
		if (mSoundGameBg != null && mSoundGameBg.isPlaying())
			mSoundGameBg.pause();
	}

	public void playSound(int id) {
		if (mSoundEnabled && id >= 0 && id < mSounds.length && mSounds[id] != null)
			mSounds[id].play();
	}
}
