// Stand-in for AndEngine GLES1: silent; see BaseAudioEntity.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	Music(String pAssetPath) {
		super(pAssetPath);
	}
}
