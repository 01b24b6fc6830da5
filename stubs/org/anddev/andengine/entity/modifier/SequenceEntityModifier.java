// Stand-in for AndEngine GLES1: runs its parts one after another; time a part leaves goes on to the next.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mIndex;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	/**
	 * With no parts this stub finishes on the first update, as mIndex already equals the length;
	 * AndEngine throws IllegalArgumentException instead.
	 */
	public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
		super(0, pListener);
		mModifiers = pModifiers;
		for (IEntityModifier modifier : pModifiers)
			mDuration += modifier.getDuration();
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished)
			return 0;
		started(pItem);
		float left = pSecondsElapsed;
		while (mIndex < mModifiers.length) {
			IEntityModifier modifier = mModifiers[mIndex];
			left -= modifier.onUpdate(left, pItem);
			if (!modifier.isFinished())
				break;
			mIndex++;
		}
		mSecondsElapsed += pSecondsElapsed - left;
		if (mIndex >= mModifiers.length)
			finished(pItem);
		return pSecondsElapsed - left;
	}

	@Override
	public void reset() {
		super.reset();
		mIndex = 0;
		for (IEntityModifier modifier : mModifiers)
			modifier.reset();
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		return new SequenceEntityModifier(deepCopies(mModifiers));
	}
}
