// Stand-in for AndEngine GLES1: render options; nothing is rendered, it holds the flag it is given.
package org.anddev.andengine.engine.options;

public class RenderOptions {
	private boolean mDisableExtensionVertexBufferObjects;

	public void disableExtensionVertexBufferObjects() {
		mDisableExtensionVertexBufferObjects = true;
	}
}
