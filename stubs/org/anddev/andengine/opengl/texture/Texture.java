// Stand-in for AndEngine GLES1: a texture of a given size; it holds no pixels and keeps no size.
package org.anddev.andengine.opengl.texture;

public class Texture {
	public Texture(int pWidth, int pHeight) {
	}
}
