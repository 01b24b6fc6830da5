// Stand-in for AndEngine GLES1: a silent sound or music; it is playing from play() until stop() or pause().
package org.anddev.andengine.audio;

public abstract class BaseAudioEntity {
	private final String mAssetPath;
	private boolean mPlaying, mPaused, mLooping;

	protected BaseAudioEntity(String pAssetPath) {
		mAssetPath = pAssetPath;
	}

	public void play() {
		mPlaying = true;
		mPaused = false;
	}

	public void stop() {
		mPlaying = mPaused = false;
	}

	public void pause() {
		mPaused = mPlaying;
		mPlaying = false;
	}

	public void resume() {
		mPlaying = mPaused;
		mPaused = false;
	}

	public boolean isPlaying() { return mPlaying; }
	public void setLooping(boolean pLooping) { mLooping = pLooping; }
}
