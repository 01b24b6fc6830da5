/*
 * Builds the unit texture atlases and a lookup of regions by race, part type and side. The calls
 * must come in order. initUnitTextures makes three left and three enemy atlases, and
 * createUnitTextureRegions packs each camp's race parts into them. initTextures then adds the
 * common atlas and loads every listed atlas, and initTextureRegions packs the shared parts and
 * copies them into every race. Both packing passes share one static shelf cursor (sX, sY,
 * sRowHeight).
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.andplugin.PlistComposedTextureRegion;
import com.fendarex.fortconquer.AppContext;
import com.fendarex.fortconquer.GameActivity;
import com.fendarex.fortconquer.units.UnitConstants;
import com.fendarex.fortconquer.units.UnitMotion;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Textures of the game scene: an atlas per camp for the left units and one for the enemies, each
 * holding a region per race and part type, and an atlas for the parts all races share (shadow,
 * die effects, health bar and radar point).
 */
public class GameSceneTextureMgr {
	public static GameActivity mGameActivity;
	public static ArrayList<BitmapTextureAtlas> mTexturesAL;
	public static BitmapTextureAtlas[] mLeftUnitTextures;
	public static BitmapTextureAtlas[] mEnemyTextures;
	private static BitmapTextureAtlas sCommonTexture;
	/** By race, part type and side (0 left, 1 right). */
	private static BaseTextureRegion[][][] sRegions;
	private static int sX, sY, sRowHeight;

	public static void initUnitTextures() {
		// A second call appends six more atlases to the kept list.
		if (mTexturesAL == null)
			mTexturesAL = new ArrayList<BitmapTextureAtlas>();
		mLeftUnitTextures = new BitmapTextureAtlas[3];
		mEnemyTextures = new BitmapTextureAtlas[3];
		for (int camp = 0; camp < 3; camp++) {
			mLeftUnitTextures[camp] = new BitmapTextureAtlas(1024, 1024);
			mEnemyTextures[camp] = new BitmapTextureAtlas(1024, 1024);
			mTexturesAL.add(mLeftUnitTextures[camp]);
			mTexturesAL.add(mEnemyTextures[camp]);
		}
	}

	public static void createUnitTextureRegions() {
		// Unfilled slots stay null, and getUnitTextureRegion returns that null.
		sRegions = new BaseTextureRegion[20][37][2];
		for (int side = 0; side < 2; side++) {
			for (int camp = 0; camp < 3; camp++) {
				BitmapTextureAtlas atlas = side == 0 ? mLeftUnitTextures[camp] : mEnemyTextures[camp];
				// The shelf cursor restarts for each atlas.
				sX = sY = sRowHeight = 0;
				int start = UnitConstants.CAMP_RACE_START[camp];
				for (int race = start; race < start + UnitConstants.CAMP_RACE_NUM[camp]; race++) {
					for (int part = 0; part < UnitMotion.sRestPose[camp].length; part++) {
						// The rest pose's first two values, rounded, serve as the part's width and
						// height.
						float[] pose = UnitMotion.sRestPose[camp][part];
						if (pose != null)
							sRegions[race][part][side] = createRegion(atlas, race, part,
									Math.round(pose[0]), Math.round(pose[1]));
					}
				}
			}
		}
	}

	/** Region kinds follow the sprites the parts make: free rotation, composed, animated or plain. */
	private static BaseTextureRegion createRegion(BitmapTextureAtlas atlas, int race, int part, int w, int h) {
		if (part >= 15 && part <= 17)
			return new PlistComposedTextureRegion(atlas, place(w * 4, h), sY, w * 4, h, 4, 1);
		// Races up to 7 have an animated tail when sBipedTailType is 2; higher races do, except
		// race 15.
		boolean animatedTail = part == 3 && (race <= 7 ? UnitConstants.sBipedTailType[race] == 2 : race != 15);
		if (animatedTail || part == 24 || part == 25)
			return new TiledTextureRegion(atlas, place(w * 4, h), sY, w * 4, h, 4, 1);
		return new TextureRegion(atlas, place(w, h), sY, w, h);
	}

	/** Shelf packing: returns the x of a free w by h place in the row at sY. */
	private static int place(int w, int h) {
		// Example: at sX 900 a 200-wide part overflows 1024, so the row closes and sY grows by the
		// row's tallest height.
		if (sX + w > 1024) {
			sX = 0;
			sY += sRowHeight;
			sRowHeight = 0;
		}
		sX += w;
		sRowHeight = Math.max(sRowHeight, h);
		// Callers pass sY after place in the argument list, so they read sY after any row change.
		return sX - w;
	}

	public static void initTextures() {
		sCommonTexture = new BitmapTextureAtlas(1024, 512);
		mTexturesAL.add(sCommonTexture);
		AppContext.loadTextures(mTexturesAL.toArray(new Texture[mTexturesAL.size()]));
	}

	public static void initTextureRegions() {
		// The cursor is reset only here, so the second side's copies are packed after the first
		// side's in the same atlas.
		sX = sY = sRowHeight = 0;
		for (int side = 0; side < 2; side++) {
			BaseTextureRegion[] shared = new BaseTextureRegion[37];
			shared[14] = new PlistComposedTextureRegion(sCommonTexture, place(60, 16), sY, 60, 16, 1, 1);
			for (int part = 19; part <= 21; part++)
				shared[part] = new PlistComposedTextureRegion(sCommonTexture, place(384, 96), sY, 384, 96, 4, 1);
			shared[34] = new TextureRegion(sCommonTexture, place(40, 4), sY, 40, 4);
			shared[35] = new TextureRegion(sCommonTexture, place(42, 6), sY, 42, 6);
			shared[36] = new TextureRegion(sCommonTexture, place(4, 4), sY, 4, 4);
			// This overwrites any of these part slots that createUnitTextureRegions filled, so it
			// must run after that method.
			for (int race = 0; race < 20; race++)
				for (int part = 0; part < 37; part++)
					if (shared[part] != null)
						sRegions[race][part][side] = shared[part];
		}
	}

	public static BaseTextureRegion getUnitTextureRegion(int race, int partType, boolean leftSide) {
		return sRegions[race][partType][leftSide ? 0 : 1];
	}
}
