// Stand-in for AndEngine GLES1: the engine's music manager; silent music needs nothing from it.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
