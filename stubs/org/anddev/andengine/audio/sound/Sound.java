// Stand-in for AndEngine GLES1: silent; see BaseAudioEntity.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
	Sound(String pAssetPath) {
		super(pAssetPath);
	}
}
