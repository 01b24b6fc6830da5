/*
 * Shows a centred 400 by 200 logo. init creates the texture and region, and loadTexture loads it,
 * makes this the current scene and attaches the sprite. animate needs loadTexture first: it fades
 * the logo in over one second, holds it one more, then starts the activity's init thread.
 * unloadResource unloads the scene's atlases and empties its list.
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.AppContext;
import com.fendarex.fortconquer.GameActivity;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class LogoScene extends SmartScene {
	private static final int LOGO_WIDTH = 400;
	private static final int LOGO_HEIGHT = 200;

	private BitmapTextureAtlas mLogoTexture;
	private TextureRegion mLogoRegion;
	private Sprite mLogo;

	public LogoScene(GameActivity activity) {
		super(activity);
	}

	public void init() {
		mLogoTexture = newTexture(512, 256);
		mLogoRegion = new TextureRegion(mLogoTexture, 0, 0, LOGO_WIDTH, LOGO_HEIGHT);
	}

	public void loadTexture() {
		AppContext.loadTextures(new Texture[] { mLogoTexture });
		// The shared current list now points at this scene's own list, so later changes to
		// mTexturesAL show through it.
		sCurrentTexturesAL = mTexturesAL;
		GameActivity.sCurrentScene = this;
		mLogo = new Sprite((GameActivity.CAMERA_WIDTH - LOGO_WIDTH) / 2,
				(GameActivity.CAMERA_HEIGHT - LOGO_HEIGHT) / 2, mLogoRegion);
		attachChild(mLogo);
	}

	/** Fades the logo in and holds it; once done the game starts loading. */
	public void animate() {
		// Starting at alpha 0 keeps the logo from showing at full opacity before the fade begins.
		mLogo.setAlpha(0);
		mLogo.registerEntityModifier(new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
					}

					public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
						mActivity.startInitThread();
					}
				}, new AlphaModifier(1.0f, 0, 1), new DelayModifier(1.0f)));
	}

	public void unloadResource() {
		AppContext.unloadTextures(mTexturesAL.toArray(new Texture[mTexturesAL.size()]));
		// Clearing also empties sCurrentTexturesAL while it still refers to this list.
		mTexturesAL.clear();
	}
}
