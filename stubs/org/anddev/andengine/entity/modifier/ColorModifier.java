// Stand-in for AndEngine GLES1: tints an entity linearly from one colour to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ColorModifier extends EntityModifier {
	private final float mFromR, mToR, mFromG, mToG, mFromB, mToB;

	public ColorModifier(float pDuration, float pFromR, float pToR, float pFromG, float pToG, float pFromB, float pToB) {
		super(pDuration, null);
		mFromR = pFromR;
		mToR = pToR;
		mFromG = pFromG;
		mToG = pToG;
		mFromB = pFromB;
		mToB = pToB;
	}

	@Override
	protected void onManagedUpdate(float pSecondsUsed, IEntity pItem) {
		pItem.setColor(lerp(mFromR, mToR), lerp(mFromG, mToG), lerp(mFromB, mToB));
	}

	@Override
	public ColorModifier deepCopy() {
		return new ColorModifier(mDuration, mFromR, mToR, mFromG, mToG, mFromB, mToB);
	}
}
