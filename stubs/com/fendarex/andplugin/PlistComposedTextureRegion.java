// Stand-in for the maker's plug-in com.fendarex.andplugin: reads no plist; its frames are its tiles.
package com.fendarex.andplugin;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PlistComposedTextureRegion extends TiledTextureRegion {
	public PlistComposedTextureRegion(Texture pTexture, int pX, int pY, int pWidth, int pHeight, int pTileColumns,
			int pTileRows) {
		super(pTexture, pX, pY, pWidth, pHeight, pTileColumns, pTileRows);
	}
}
