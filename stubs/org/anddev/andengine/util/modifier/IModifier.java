// Stand-in for AndEngine GLES1: something that changes an item over a duration.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	float getDuration();

	float getSecondsElapsed();

	boolean isFinished();

	void reset();

	/** Advances by up to pSecondsElapsed and returns the seconds used (less once it reaches its end). */
	float onUpdate(float pSecondsElapsed, T pItem);

	void addModifierListener(IModifierListener<T> pModifierListener);

	IModifier<T> deepCopy();

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
