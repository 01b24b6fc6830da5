// Stand-in for AndEngine GLES1: the engine's options; each holds what it is given.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	/**
	 * Only LANDSCAPE here; AndEngine also defines PORTRAIT.
	 */
	public enum ScreenOrientation { LANDSCAPE }

	private final boolean mFullscreen;
	private final ScreenOrientation mScreenOrientation;
	private final IResolutionPolicy mResolutionPolicy;
	private final TouchOptions mTouchOptions = new TouchOptions();
	private final RenderOptions mRenderOptions = new RenderOptions();
	private boolean mNeedsSound, mNeedsMusic;

	/**
	 * pCamera is dropped here, unlike AndEngine, whose options keep the camera.
	 */
	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
			IResolutionPolicy pResolutionPolicy, Camera pCamera) {
		mFullscreen = pFullscreen;
		mScreenOrientation = pScreenOrientation;
		mResolutionPolicy = pResolutionPolicy;
	}

	public void setNeedsSound(boolean pNeedsSound) { mNeedsSound = pNeedsSound; }
	public void setNeedsMusic(boolean pNeedsMusic) { mNeedsMusic = pNeedsMusic; }
	public TouchOptions getTouchOptions() { return mTouchOptions; }
	public RenderOptions getRenderOptions() { return mRenderOptions; }
}
