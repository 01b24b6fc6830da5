// Stand-in for AndEngine GLES1: a rectangle of a texture, listed among its atlas's sources.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public abstract class BaseTextureRegion {
	protected final int mWidth, mHeight;
	protected boolean mFlippedHorizontal;

	/**
	 * Texture and pX, pY are not kept here, unlike AndEngine's region.
	 */
	public BaseTextureRegion(Texture pTexture, int pX, int pY, int pWidth, int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		if (pTexture instanceof BitmapTextureAtlas)
			((BitmapTextureAtlas) pTexture).addTextureAtlasSource(this);
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
	public void setFlippedHorizontal(boolean pFlippedHorizontal) { mFlippedHorizontal = pFlippedHorizontal; }
}
