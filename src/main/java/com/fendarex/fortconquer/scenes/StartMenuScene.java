/*
 * Start menu scene showing one full-camera background. init loads its atlas and attaches the
 * sprite; setupScene then makes it the engine's and the game's current scene.
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.AppContext;
import com.fendarex.fortconquer.GameActivity;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class StartMenuScene extends SmartScene {
	private BitmapTextureAtlas mBgTexture;

	public StartMenuScene(GameActivity activity) {
		super(activity);
	}

	public void init() {
		mBgTexture = newTexture(1024, 512);
		AppContext.loadTextures(new Texture[] { mBgTexture });
		// The region spans the camera size, so the camera must fit within the 1024 by 512 atlas.
		attachChild(new Sprite(0, 0, new TextureRegion(mBgTexture, 0, 0,
				GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT)));
	}

	public void setupScene() {
		mActivity.getEngine().setScene(this);
		GameActivity.sCurrentScene = this;
		sCurrentTexturesAL = mTexturesAL;
	}
}
