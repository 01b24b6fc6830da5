// Stand-in for AndEngine GLES1: a texture that regions are cut from.
package org.anddev.andengine.opengl.texture.atlas;

public interface ITextureAtlas {
	void clearTextureAtlasSources();
}
