// Stand-in for AndEngine GLES1: something the engine or an entity updates each step.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
