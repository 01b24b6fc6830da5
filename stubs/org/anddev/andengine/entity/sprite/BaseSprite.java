// Stand-in for AndEngine GLES1: sized by its region, rotation and scale centres at its middle; draws nothing.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public class BaseSprite extends Entity {
	protected final BaseTextureRegion mTextureRegion;
	protected final float mBaseWidth, mBaseHeight;
	protected float mWidth, mHeight;
	protected int mSourceBlendFunction, mDestinationBlendFunction;

	public BaseSprite(float pX, float pY, BaseTextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion, pTextureRegion.getWidth(), pTextureRegion.getHeight());
	}

	protected BaseSprite(float pX, float pY, BaseTextureRegion pTextureRegion, float pWidth, float pHeight) {
		super(pX, pY);
		mTextureRegion = pTextureRegion;
		mBaseWidth = mWidth = pWidth;
		mBaseHeight = mHeight = pHeight;
		setRotationCenter(pWidth / 2, pHeight / 2);
		setScaleCenter(pWidth / 2, pHeight / 2);
	}

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getBaseWidth() { return mBaseWidth; }
	public float getWidthScaled() { return mWidth * mScaleX; }
	public float getHeightScaled() { return mHeight * mScaleY; }
	public void setWidth(float pWidth) { mWidth = pWidth; }

	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
		mSourceBlendFunction = pSourceBlendFunction;
		mDestinationBlendFunction = pDestinationBlendFunction;
	}
}
