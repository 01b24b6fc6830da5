/*
 * Builds a unit's head group as a UnitPart whose children are added in this order: head, mouth, a
 * nose for race 15, five neck parts for camp 2, and three attack effects. add keeps mChildParts
 * and mChildNum in step. initDefaultValues runs only once every child exists. Each AttackEffect
 * reads its race's attack delay from the base props when built. For race 3, effects 16 and 17 also
 * get two extra sprites on their own texture region.
 */
package com.fendarex.fortconquer.units;

import com.fendarex.andplugin.ComposedAnimatedSprite;
import com.fendarex.andplugin.PlistComposedTextureRegion;
import com.fendarex.fortconquer.scenes.GameSceneTextureMgr;
import com.fendarex.fortconquer.stages.StageDataConstants;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.BaseSprite;

/** A unit's head: the head, its mouth, a nose, a dragon's neck and the attack effects. */
public class UnitPartHead extends UnitPart {
	public UnitPart mHead, mMouth, mNose;
	public UnitPart[] mNeck;
	public AttackEffect mAttackEffect_1, mAttackEffect_2_2, mAttackEffect_2_3;

	public UnitPartHead(int race, boolean leftSide) {
		mRace = race;
		mbLeftSide = leftSide;
		mScale = 1.f;
		mState = UnitState.UNIT_STAND_WALKING;
		mChildParts = new ArrayList<UnitPart>();
		// The head is child 0, since the mouth reads its sprite.
		mHead = add(new UnitPart(race, 0, leftSide, this));
		mMouth = add(new UnitPart(race, 1, leftSide, this));
		if (race == 15)
			mNose = add(new UnitPart(race, 28, leftSide, this));
		if (getCamp() == 2) {
			mNeck = new UnitPart[5];
			for (int i = 0; i < 5; i++)
				mNeck[i] = add(new UnitPart(race, 29 + i, leftSide, this));
		}
		mAttackEffect_1 = (AttackEffect) add(new AttackEffect(race, 15, leftSide, this));
		mAttackEffect_2_2 = (AttackEffect) add(new AttackEffect(race, 16, leftSide, this));
		mAttackEffect_2_3 = (AttackEffect) add(new AttackEffect(race, 17, leftSide, this));
		initDefaultValues();
	}

	private UnitPart add(UnitPart part) {
		mChildParts.add(part);
		mChildNum++;
		return part;
	}

	/** An attack effect; race 3 shows its explosions twice more. */
	public static class AttackEffect extends UnitPart {
		public BaseSprite mDupSprite, mDupSprite3;
		public float mTargetX;
		/** Seconds an attack waits before it strikes. */
		public float mAttackDelay;

		public AttackEffect(int race, int partType, boolean leftSide, UnitPart parent) {
			super(race, partType, leftSide, parent);
			// The props value is in frames, converted at 24 per second and not scaled by any
			// duration makeup, so 12 gives 0.5 s.
			mAttackDelay = StageDataConstants.UNIT_BASE_PROPS[race][6] / 24.0f;
			// Race 3's effect 15, and every effect of other races, keep both duplicate sprites
			// null.
			if (race == 3 && partType != 15) {
				PlistComposedTextureRegion region = (PlistComposedTextureRegion) GameSceneTextureMgr
						.getUnitTextureRegion(race, partType, leftSide);
				mDupSprite = new ComposedAnimatedSprite(0, 0, region);
				mDupSprite3 = new ComposedAnimatedSprite(0, 0, region);
			}
		}
	}
}
