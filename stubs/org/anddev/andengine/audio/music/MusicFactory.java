// Stand-in for AndEngine GLES1: makes music for an asset path; the asset is not read.
package org.anddev.andengine.audio.music;

import android.content.Context;

public class MusicFactory {
	public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) {
		return new Music(pAssetPath);
	}
}
