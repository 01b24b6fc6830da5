// Stand-in for AndEngine GLES1: reads no image; its sources are the regions made on it.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public class BitmapTextureAtlas extends Texture implements ITextureAtlas {
	private final ArrayList<BaseTextureRegion> mTextureAtlasSources = new ArrayList<BaseTextureRegion>();

	public BitmapTextureAtlas(int pWidth, int pHeight) {
		super(pWidth, pHeight);
	}

	/** Called by each region made on this atlas. */
	public synchronized void addTextureAtlasSource(BaseTextureRegion pTextureRegion) {
		mTextureAtlasSources.add(pTextureRegion);
	}

	public synchronized void clearTextureAtlasSources() {
		mTextureAtlasSources.clear();
	}
}
