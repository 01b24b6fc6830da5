/*
 * Adds OK and cancel buttons over GameDlg's panel. GameDlg.initTexture and this initTexture must
 * both run before reinit, because the constructors read the static regions they set.
 */
package com.fendarex.fortconquer.layer;

import com.fendarex.fortconquer.AppContext;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** A dialog with OK and cancel buttons; one shared instance, remade by reinit(). */
public class ComfirmDlg extends GameDlg {
	protected static BitmapTextureAtlas sButtonTexture;
	protected static TextureRegion sOkRegion;
	protected static TextureRegion sCancelRegion;
	public static ComfirmDlg sDlg;

	public ComfirmDlg() {
		super();
		attachChild(new Sprite(240, 300, sOkRegion));
		attachChild(new Sprite(440, 300, sCancelRegion));
	}

	public static void initTexture() {
		sButtonTexture = new BitmapTextureAtlas(256, 128);
		// The cancel region starts at y 64, below the 60-pixel OK region, within the 256 by 128
		// atlas.
		sOkRegion = new TextureRegion(sButtonTexture, 0, 0, 120, 60);
		sCancelRegion = new TextureRegion(sButtonTexture, 0, 64, 120, 60);
		AppContext.loadTextures(new Texture[] { sButtonTexture });
	}

	public static void reinit() {
		sDlg = new ComfirmDlg();
	}
}
