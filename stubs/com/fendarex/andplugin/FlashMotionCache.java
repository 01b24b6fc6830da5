// Stand-in for the maker's plug-in com.fendarex.andplugin: only the rest pose of a motion's part is kept.
package com.fendarex.andplugin;

public class FlashMotionCache {
	/** A part's rest pose: its size, pivot share (geomPoint), offset (left, top), position, rotation, scale. */
	public static class MotionInfo {
		public float width, height, geomPointX, geomPointY, left, top, pRotation, pX, pY, pScaleX, pScaleY;

		public MotionInfo(float width, float height, float geomPointX, float geomPointY, float left, float top,
				float pRotation, float pX, float pY, float pScaleX, float pScaleY) {
			this.width = width;
			this.height = height;
			this.geomPointX = geomPointX;
			this.geomPointY = geomPointY;
			this.left = left;
			this.top = top;
			this.pRotation = pRotation;
			this.pX = pX;
			this.pY = pY;
			this.pScaleX = pScaleX;
			this.pScaleY = pScaleY;
		}
	}
}
