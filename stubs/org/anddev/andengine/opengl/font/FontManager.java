// Stand-in for AndEngine GLES1: keeps the set of loaded fonts.
package org.anddev.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public synchronized boolean loadFont(Font pFont) {
		return mFontsLoaded.add(pFont);
	}

	public void loadFonts(Font... pFonts) {
		for (Font font : pFonts)
			loadFont(font);
	}
}
