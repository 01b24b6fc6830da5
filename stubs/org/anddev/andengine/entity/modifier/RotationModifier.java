// Stand-in for AndEngine GLES1: turns an entity linearly from one rotation to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class RotationModifier extends EntityModifier {
	private final float mFrom, mTo;

	public RotationModifier(float pDuration, float pFrom, float pTo) {
		this(pDuration, pFrom, pTo, null);
	}

	public RotationModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	protected void onManagedUpdate(float pSecondsUsed, IEntity pItem) {
		pItem.setRotation(lerp(mFrom, mTo));
	}

	@Override
	public RotationModifier deepCopy() {
		return new RotationModifier(mDuration, mFrom, mTo);
	}
}
