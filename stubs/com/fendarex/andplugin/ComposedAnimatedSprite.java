// Stand-in for the maker's plug-in com.fendarex.andplugin: an animated sprite over a composed region.
package com.fendarex.andplugin;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class ComposedAnimatedSprite extends AnimatedSprite {
	public ComposedAnimatedSprite(float pX, float pY, PlistComposedTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public int getFrameCount() {
		return getTextureRegion().getTileCount();
	}
}
