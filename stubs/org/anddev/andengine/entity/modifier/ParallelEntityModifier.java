// Stand-in for AndEngine GLES1: runs its parts together until the longest one ends.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	/**
	 * An empty list gives a zero-length modifier that finishes on its first update here; AndEngine
	 * throws IllegalArgumentException.
	 */
	public ParallelEntityModifier(IEntityModifier... pModifiers) {
		super(0, null);
		mModifiers = pModifiers;
		for (IEntityModifier modifier : pModifiers)
			mDuration = Math.max(mDuration, modifier.getDuration());
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished)
			return 0;
		started(pItem);
		float used = 0;
		boolean allFinished = true;
		for (IEntityModifier modifier : mModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			allFinished &= modifier.isFinished();
		}
		mSecondsElapsed += used;
		if (allFinished)
			finished(pItem);
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		for (IEntityModifier modifier : mModifiers)
			modifier.reset();
	}

	@Override
	public ParallelEntityModifier deepCopy() {
		return new ParallelEntityModifier(deepCopies(mModifiers));
	}
}
