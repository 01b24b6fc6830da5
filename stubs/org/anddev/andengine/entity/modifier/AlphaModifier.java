// Stand-in for AndEngine GLES1: fades an entity's alpha linearly from one value to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	private final float mFrom, mTo;

	public AlphaModifier(float pDuration, float pFrom, float pTo) {
		super(pDuration, null);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	protected void onManagedUpdate(float pSecondsUsed, IEntity pItem) {
		pItem.setAlpha(lerp(mFrom, mTo));
	}

	@Override
	public AlphaModifier deepCopy() {
		return new AlphaModifier(mDuration, mFrom, mTo);
	}
}
