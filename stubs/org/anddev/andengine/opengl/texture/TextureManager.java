// Stand-in for AndEngine GLES1: keeps the set of loaded textures (nothing goes to a GPU).
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> mTexturesLoaded = new HashSet<Texture>();

	public synchronized boolean loadTexture(Texture pTexture) {
		return mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(Texture... pTextures) {
		for (Texture texture : pTextures)
			loadTexture(texture);
	}

	public synchronized boolean unloadTexture(Texture pTexture) {
		return mTexturesLoaded.remove(pTexture);
	}

	public void unloadTextures(Texture... pTextures) {
		for (Texture texture : pTextures)
			unloadTexture(texture);
	}

	public synchronized boolean isTextureLoaded(Texture pTexture) {
		return mTexturesLoaded.contains(pTexture);
	}
}
