package com.fendarex.fortconquer.units;

import java.util.ArrayList;

/**
 * A unit's limbs: front (a biped's arms) and hind legs, each of two parts and a foot, and race
 * 3's weapon. Child 3 is part 7, whose finished attack reaches the unit through attackDone.
 */
public class UnitPartLimbs extends UnitPart {
	public UnitPart mLFLeg_1, mLFLeg_2, mLFFoot, mRFLeg_1, mRFLeg_2, mRFFoot;
	public UnitPart mLBLeg_1, mLBLeg_2, mLBFoot, mRBLeg_1, mRBLeg_2, mRBFoot;
	public UnitPart mWeapon;

	public UnitPartLimbs(int race, boolean leftSide, Unit unit) {
		mParent = unit;
		mRace = race;
		mbLeftSide = leftSide;
		mScale = 1.f;
		mState = UnitState.UNIT_STAND_WALKING;
		mChildParts = new ArrayList<UnitPart>();
		mLFLeg_1 = add(4);
		mLFLeg_2 = add(5);
		mLFFoot = add(6);
		mRFLeg_1 = add(7);
		mRFLeg_2 = add(8);
		mRFFoot = add(9);
		mLBLeg_1 = add(10);
		mLBLeg_2 = add(11);
		mLBFoot = add(12);
		mRBLeg_1 = add(13);
		mRBLeg_2 = add(23);
		mRBFoot = add(27);
		if (race == 3)
			mWeapon = add(22);
		initDefaultValues();
	}

	private UnitPart add(int partType) {
		UnitPart part = new UnitPart(mRace, partType, mbLeftSide, this);
		mChildParts.add(part);
		mChildNum++;
		return part;
	}
}
