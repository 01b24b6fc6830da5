/*
 * Gives static access to the running GameActivity and to game-wide settings: game mode, locale
 * index and a vertical scale factor. setActivity must run before any method that goes through the
 * activity, because getAssets, getPlayer, getString, getDeviceId and the font and texture loaders
 * all dereference it. Mode, locale and scale are plain static fields that are stored without
 * checks and read back unchanged.
 */
package com.fendarex.fortconquer;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.provider.Settings;

import com.fendarex.fortconquer.units.Player;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;

public class AppContext {
	
	private static GameActivity activity;
	private static int language;

	// Game Mode
	public static int GAME_MODE_STAGE = 0;
	public static int GAME_MODE_ARENA = 1;
	
	private static int sGameMode;
	
	private static float scaleYMakeup;
	
	public static GameActivity getActivity() {
		return activity;
	}

	public static AssetManager getAssets() {
		return activity.getAssets();
	}
	
	public static String getDeviceId() {
		// Reads Settings.Secure.ANDROID_ID through the stored activity's content resolver.
		return Settings.Secure.getString(AppContext.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static int getGameMode() {
		return sGameMode;
	}

	public static int getLocale() {
		return language;
	}
	
	public static Player getPlayer() {
		return activity.mPlayer;
	}
	
	public static float getScaleYMakeup() {
		return scaleYMakeup;
	}
	
	public static String getString(int resId, Object[] formatArgs) {
		return activity.getString(resId, formatArgs);
	}
	
	public static Typeface getTypeFace(int type, boolean changeWithLocale) {
		Typeface ret;
		
		// A non-zero locale with changeWithLocale set skips the switch on type. As shown, every
		// branch returns Typeface.SANS_SERIF, so the type argument only selects which case runs.
		if (getLocale() != 0 && changeWithLocale)
			ret = Typeface.SANS_SERIF;
		else {
			switch (type) {
				case FontType.SYSTEM_SANS_SERIF:
					ret = Typeface.SANS_SERIF;
					break;
					
				case FontType.CONSTAN:
					ret = Typeface.SANS_SERIF;
					break;
				
				case FontType.ArnoPro:
					ret = Typeface.SANS_SERIF;
					break;
					
				default:
					ret = Typeface.SANS_SERIF;
			}
		}
		
		return ret;
	}
	
	public static void loadFonts(Font[] fonts) {
		// Delegates to the engine's font manager. The fonts are handed over as given, with no null
		// or empty check here.
		activity.getEngine().getFontManager().loadFonts(fonts);
	}
	
	public static void loadTextures(Texture[] textures) {
		activity.getEngine().getTextureManager().loadTextures(textures);
	}
	
	/**
	 * Protected, so only code in this package or a subclass can set the shared activity.
	 */
	protected static void setActivity(GameActivity gameActivity) {
		activity = gameActivity;		
	}
	
	public static void setGameMode(int pGameMode) {
		sGameMode = pGameMode;
	}
	
	/**
	 * Set locale
	 * 
	 * @param lan 0 is the default locale
	 */
	public static void setLocale(int lan) {
		language = lan;
	}
	
	public static void setScaleYMakeup(float scale) {
		scaleYMakeup = scale;
	}

	public static void unloadTextures(Texture[] textures) {
		activity.getEngine().getTextureManager().unloadTextures(textures);
	}

	public interface FontType {
		public static int SYSTEM_SANS_SERIF	= 0;
		public static int CONSTAN 			= 1;
		public static int ArnoPro			= 2;
	}
}
