// Stand-in for AndEngine GLES1: base of the entity modifiers. Listeners hear started on the first update
// (after construction or reset()) and finished at the end. deepCopy() gives an unstarted modifier with the
// same values, without the original's listeners.
package org.anddev.andengine.entity.modifier;

import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	protected float mDuration;
	protected float mSecondsElapsed;
	protected boolean mStarted, mFinished;
	protected final CopyOnWriteArrayList<IModifierListener<IEntity>> mModifierListeners = new CopyOnWriteArrayList<IModifierListener<IEntity>>();

	protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
		mDuration = pDuration;
		if (pListener != null)
			mModifierListeners.add(pListener);
	}

	public float getDuration() { return mDuration; }
	public float getSecondsElapsed() { return mSecondsElapsed; }
	public boolean isFinished() { return mFinished; }

	public void reset() {
		mSecondsElapsed = 0;
		mStarted = mFinished = false;
	}

	public void addModifierListener(IModifierListener<IEntity> pListener) { mModifierListeners.add(pListener); }

	protected static IEntityModifier[] deepCopies(IEntityModifier[] pModifiers) {
		IEntityModifier[] copies = new IEntityModifier[pModifiers.length];
		for (int i = 0; i < copies.length; i++)
			copies[i] = pModifiers[i].deepCopy();
		return copies;
	}

	protected void started(IEntity pItem) {
		if (mStarted)
			return;
		mStarted = true;
		for (IModifierListener<IEntity> listener : mModifierListeners)
			listener.onModifierStarted(this, pItem);
	}

	protected void finished(IEntity pItem) {
		mFinished = true;
		for (IModifierListener<IEntity> listener : mModifierListeners)
			listener.onModifierFinished(this, pItem);
	}

	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished)
			return 0;
		started(pItem);
		float left = mDuration - mSecondsElapsed;
		float used = pSecondsElapsed;
		if (used >= left) {
			used = Math.max(left, 0);
			mSecondsElapsed = mDuration;
		} else
			mSecondsElapsed += used;
		onManagedUpdate(used, pItem);
		if (mSecondsElapsed >= mDuration)
			finished(pItem);
		return used;
	}

	/** Applies an update of pSecondsUsed (mSecondsElapsed already counts it); a delay does nothing. */
	protected void onManagedUpdate(float pSecondsUsed, IEntity pItem) {
	}

	/** Share of the duration passed, 1 for a zero duration. */
	protected float progress() {
		return mDuration <= 0 ? 1 : mSecondsElapsed / mDuration;
	}

	protected float lerp(float pFrom, float pTo) {
		return pFrom + (pTo - pFrom) * progress();
	}
}
