package com.fendarex.fortconquer.scenes;

import android.view.KeyEvent;

import com.fendarex.fortconquer.GameActivity;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Base of every scene: keeps its texture atlases; sCurrentTexturesAL is the list of the scene
 * currently shown.
 */
public class SmartScene extends Scene {
	public ArrayList<BitmapTextureAtlas> mTexturesAL = new ArrayList<BitmapTextureAtlas>();
	public static ArrayList<BitmapTextureAtlas> sCurrentTexturesAL;
	protected GameActivity mActivity;

	public SmartScene(GameActivity activity) {
		mActivity = activity;
	}

	protected BitmapTextureAtlas newTexture(int w, int h) {
		BitmapTextureAtlas texture = new BitmapTextureAtlas(w, h);
		mTexturesAL.add(texture);
		return texture;
	}

	/** Returns whether the scene handled the key. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
