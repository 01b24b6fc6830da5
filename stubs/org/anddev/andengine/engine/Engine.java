// Stand-in for AndEngine GLES1: draws nothing; while running it steps the game by a fixed 0.02 s every
// STEP_MS on the main Looper, so Robolectric's clock drives it.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private static final long STEP_MS = 20;

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final ConcurrentLinkedQueue<Runnable> mRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile Scene mScene;
	private volatile boolean mRunning;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mRunning)
				return;
			onTick(STEP_MS / 1000f);
			if (mRunning)
				mHandler.postDelayed(this, STEP_MS);
		}
	};

	public Engine(EngineOptions pEngineOptions) {
	}

	/** One step: the runnables queued before it, then the scene. */
	private void onTick(float pSecondsElapsed) {
		for (int n = mRunnables.size(); n > 0; n--) {
			Runnable r = mRunnables.poll();
			if (r == null)
				break;
			r.run();
		}
		Scene scene = mScene;
		if (scene != null)
			scene.onUpdate(pSecondsElapsed);
	}

	public synchronized void start() {
		if (!mRunning) {
			mRunning = true;
			mHandler.postDelayed(mTick, STEP_MS);
		}
	}

	public synchronized void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}


	/** Thread-safe; the runnable runs at the start of the next step. */
	public void runOnUpdateThread(Runnable pRunnable) { mRunnables.add(pRunnable); }

	public Scene getScene() { return mScene; }
	public void setScene(Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public SoundManager getSoundManager() { return mSoundManager; }
	public MusicManager getMusicManager() { return mMusicManager; }
}
