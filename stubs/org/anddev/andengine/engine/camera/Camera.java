// Stand-in for AndEngine GLES1: the camera, a rectangle of the scene; it shows nothing.
package org.anddev.andengine.engine.camera;

public class Camera {
	protected float mX, mY;
	protected final float mWidth, mHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mX = pCenterX - mWidth / 2;
		mY = pCenterY - mHeight / 2;
	}
}
