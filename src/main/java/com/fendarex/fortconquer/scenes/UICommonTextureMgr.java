/*
 * Creates and loads one 1024 by 1024 atlas for shared UI. Each init call replaces both the list
 * and the atlas with new ones before loading.
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.AppContext;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Textures shared by the UI of every scene. */
public class UICommonTextureMgr {
	public static ArrayList<BitmapTextureAtlas> mTexturesAL;
	public static BitmapTextureAtlas mCommonTexture;

	public static void init() {
		mTexturesAL = new ArrayList<BitmapTextureAtlas>();
		mCommonTexture = new BitmapTextureAtlas(1024, 1024);
		mTexturesAL.add(mCommonTexture);
		AppContext.loadTextures(mTexturesAL.toArray(new Texture[mTexturesAL.size()]));
	}
}
