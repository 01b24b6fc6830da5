// Stand-in for AndEngine GLES1: moves an entity by a distance, handing each update's share to onChangeValues.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveByModifier extends EntityModifier {
	private final float mX, mY;

	public MoveByModifier(float pDuration, float pX, float pY) {
		super(pDuration, null);
		mX = pX;
		mY = pY;
	}

	@Override
	protected void onManagedUpdate(float pSecondsUsed, IEntity pItem) {
		float share = mDuration <= 0 ? 1 : pSecondsUsed / mDuration;
		onChangeValues(pSecondsUsed, pItem, mX * share, mY * share);
	}

	/** pSecondsElapsed: the seconds of this update; pValueX/Y: the move this update adds. */
	protected void onChangeValues(float pSecondsElapsed, IEntity pEntity, float pValueX, float pValueY) {
		pEntity.setPosition(pEntity.getX() + pValueX, pEntity.getY() + pValueY);
	}

	/** A plain MoveByModifier: a subclass's onChangeValues is not copied. */
	@Override
	public MoveByModifier deepCopy() {
		return new MoveByModifier(mDuration, mX, mY);
	}
}
