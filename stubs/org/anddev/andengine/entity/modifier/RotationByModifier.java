// Stand-in for AndEngine GLES1: turns an entity by an angle, adding its share at each update.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class RotationByModifier extends EntityModifier {
	private final float mAngle;

	public RotationByModifier(float pDuration, float pAngle) {
		super(pDuration, null);
		mAngle = pAngle;
	}

	@Override
	protected void onManagedUpdate(float pSecondsUsed, IEntity pItem) {
		float share = mDuration <= 0 ? 1 : pSecondsUsed / mDuration;
		pItem.setRotation(pItem.getRotation() + mAngle * share);
	}

	@Override
	public RotationByModifier deepCopy() {
		return new RotationByModifier(mDuration, mAngle);
	}
}
