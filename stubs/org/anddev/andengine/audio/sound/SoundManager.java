// Stand-in for AndEngine GLES1: the engine's sound manager; silent sounds need nothing from it.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
