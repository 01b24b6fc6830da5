// Stand-in for AndEngine GLES1: makes a sound for an asset path; the asset is not read.
package org.anddev.andengine.audio.sound;

import android.content.Context;

public class SoundFactory {
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) {
		return new Sound(pAssetPath);
	}
}
