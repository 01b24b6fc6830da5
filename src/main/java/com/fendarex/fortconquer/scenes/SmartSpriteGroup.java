package com.fendarex.fortconquer.scenes;

import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas;

/** A layer of sprites that all draw from one texture atlas. */
public class SmartSpriteGroup extends SmartEntity {
	protected ITextureAtlas mTextureAtlas;
	protected int mCapacity;

	public SmartSpriteGroup(ITextureAtlas texture, int capacity) {
		super();
		mTextureAtlas = texture;
		mCapacity = capacity;
	}
}
