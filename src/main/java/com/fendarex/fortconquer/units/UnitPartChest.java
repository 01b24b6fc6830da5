package com.fendarex.fortconquer.units;

import java.util.ArrayList;

/** A unit's chest: the chest, its tail, wings for race 12 and dragons, and the blood effect. */
public class UnitPartChest extends UnitPart {
	public UnitPart mChest, mTail, mLeftWing, mRightWing;
	/** Placed by the unit when hit; not a child, so it takes no motion. */
	public UnitPart mBloodEffect;

	public UnitPartChest(int race, boolean leftSide) {
		mRace = race;
		mbLeftSide = leftSide;
		mScale = 1.f;
		mState = UnitState.UNIT_STAND_WALKING;
		mChildParts = new ArrayList<UnitPart>();
		// The chest is child 0, since the tail follows it.
		mChest = add(new UnitPart(race, 2, leftSide, this));
		mTail = add(new UnitPart(race, 3, leftSide, this));
		if (race == 12 || getCamp() == 2) {
			mLeftWing = add(new UnitPart(race, 24, leftSide, this));
			mRightWing = add(new UnitPart(race, 25, leftSide, this));
		}
		mBloodEffect = new UnitPart(race, 18, leftSide, this);
		initDefaultValues();
	}

	private UnitPart add(UnitPart part) {
		mChildParts.add(part);
		mChildNum++;
		return part;
	}
}
