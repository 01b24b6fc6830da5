/*
 * A dialog base entity that centres a 480 by 320 background panel on the camera and starts hidden.
 * initTexture must run first, because the constructor reads the static region it creates.
 */
package com.fendarex.fortconquer.layer;

import com.fendarex.fortconquer.AppContext;
import com.fendarex.fortconquer.GameActivity;
import com.fendarex.fortconquer.scenes.SmartEntity;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** A dialog layer: a background panel in the middle of the screen, hidden until shown. */
public class GameDlg extends SmartEntity {
	protected static BitmapTextureAtlas sDlgTexture;
	protected static TextureRegion sBgRegion;

	public GameDlg() {
		super();
		// Example: if the camera were 800 wide, the panel's x would be (800 - 480) / 2 = 160.
		attachChild(new Sprite((GameActivity.CAMERA_WIDTH - sBgRegion.getWidth()) / 2,
				(GameActivity.CAMERA_HEIGHT - sBgRegion.getHeight()) / 2, sBgRegion));
		setVisible(false);
	}

	public static void initTexture() {
		sDlgTexture = new BitmapTextureAtlas(512, 512);
		sBgRegion = new TextureRegion(sDlgTexture, 0, 0, 480, 320);
		AppContext.loadTextures(new Texture[] { sDlgTexture });
	}
}
