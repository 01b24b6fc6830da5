package com.fendarex.fortconquer.scenes;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A sprite that also turns with a host sprite (a mouth with its head, a weapon with its arm) about
 * a second rotation center, relative to this sprite. It keeps the host and that center for drawing.
 */
public class SpriteFreeRotation extends Sprite {
	protected BaseSprite mHostSprite;
	protected float mRotationCenterX2;
	protected float mRotationCenterY2;

	public SpriteFreeRotation(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public void setHostSprite(BaseSprite hostSprite) {
		mHostSprite = hostSprite;
	}

	public void setRotationCenter2(float x, float y) {
		mRotationCenterX2 = x;
		mRotationCenterY2 = y;
	}
}
