// Stand-in for AndEngine GLES1: one tile in size; while animating, the tile is the whole frames passed since
// animate() (from 0), looping over the tiles.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends BaseSprite {
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private long mFrameMs;
	private double mAnimationMs;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion, pTextureRegion.getTileWidth(), pTextureRegion.getTileHeight());
	}

	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) mTextureRegion;
	}

	public void animate(long pFrameMs) {
		mFrameMs = pFrameMs;
		mAnimationMs = 0;
		mCurrentTileIndex = 0;
		mAnimationRunning = true;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void stopAnimation(int pTileIndex) {
		mAnimationRunning = false;
		mCurrentTileIndex = pTileIndex;
	}

	public boolean isAnimationRunning() { return mAnimationRunning; }

	@Override
	public void onUpdate(float pSecondsElapsed) {
		int count = getTextureRegion().getTileCount();
		if (mAnimationRunning && mFrameMs > 0 && count > 0) {
			mAnimationMs += pSecondsElapsed * 1000.0;
			long frame = (long) (mAnimationMs / mFrameMs);
			mCurrentTileIndex = (int) (frame % count);
		}
		super.onUpdate(pSecondsElapsed);
	}
}
