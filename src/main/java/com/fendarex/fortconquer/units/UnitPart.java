/*
 * Models one node in a tree of body parts that together draw and animate a game unit: each node
 * holds combat stats, an optional sprite chosen by race and part type, and a family of entity
 * modifiers for walking, attacking, celebrating and moving between walk and attack. State changes
 * and most setters recurse from a container part into its children, while leaf parts register
 * modifiers on their own sprites. When a modifier finishes, its listener calls stand(), which
 * spreads the standing state to the parent and the children. Head, mouth and tail parts combine
 * their motion with a host part and read the parent's first child sprite, so that child must be
 * built before them, and createModifiers must run before move, attack or celebrate have anything
 * to play.
 */
package com.fendarex.fortconquer.units;

import android.util.FloatMath;

import com.fendarex.andplugin.ComposedAnimatedSprite;
import com.fendarex.andplugin.FlashMotionCache;
import com.fendarex.andplugin.PlistComposedTextureRegion;
import com.fendarex.fortconquer.GameActivity;
import com.fendarex.fortconquer.scenes.GameSceneTextureMgr;
import com.fendarex.fortconquer.scenes.SpriteFreeRotation;
import com.fendarex.fortconquer.stages.StageDataConstants;

import java.util.ArrayList;
import java.util.Arrays;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class UnitPart {
	protected String mUnitPartName;
	/**
	 * The two stand states record what the part was doing before it stopped, so the next move,
	 * attack or celebrate can pick the right transition modifier.
	 */
	public enum UnitState {UNIT_WALK, UNIT_STAND_WALKING, UNIT_STAND_ATTACKING, UNIT_ATTACK, UNIT_CELE, UNIT_DEAD};
	public UnitState mState;

	protected UnitPart mParent;
	protected BaseSprite mBaseSprite;
	/** An unit part could have child parts. */
	protected ArrayList<UnitPart> mChildParts;
	/**
	 * Loops run to this count rather than to the list size, so it must never exceed the number of
	 * entries in mChildParts; when it is above zero, most methods only recurse into the children
	 * and return.
	 */
	protected int mChildNum;
	
	/**
	 * Only setSpritePos reads it, for dragon parts 24 and 25; at 1 those parts use the stored
	 * offsets like any other part.
	 */
	protected float mScale; // scale factor
	
	protected int mPartType;
	protected int mCamp;
	public int mRace;
	protected int mPosLane;
	public int mPosCol;
	protected boolean mbLeftSide;

	protected int mLevel;
	protected float mInitHealth;
	protected float mHealth;
	protected float mDps;
	protected float mSpeed;
	private int mQuality;
	protected float mDpa1;
	protected float mDpa2;

	protected int mBeAttackedNum;
	protected UnitPart mAttackTarget;
	/**
	 * initDefaultValues sets 9, or 15 for the dragon camp.
	 */
	protected float mCoolDown; // attack cool down duration
	protected int mTargetDist; // snapshot of how far from target
	/**
	 * reset() clears this host's mAttackTarget, so the attacker stops pointing at a part that was
	 * reset.
	 */
	protected UnitPart mAttackHost; // The unit to attack this unit.
	
	/**
	 * These three are captured at the end of setInitSpritePosition, and reset() restores them.
	 */
	protected float mInitRotation;
	protected float mBaseScaleX;
	protected float mBaseScaleY;
	/** The base position x corresponding to the parent unit */
	protected float mOffsetX;
	/** The base position y corresponding to the parent unit */
	protected float mOffsetY;
	/**
	 * Twice the rounded base value at index 4 of the race's row.
	 */
	protected int mAttackDistance;
	
	protected String mDescriptionString;
	/**
	 * A value of 0 or below means not yet chosen; initDefaultValues then takes the current stage.
	 */
	private int mStageMatch = -1;

	/**
	 * The name depends on race range: 0 to 7 use biped names, 8 to 15 use quadruped names indexed
	 * by race minus 8, and 100 is a building whose part type is offset by 100; any other race
	 * leaves the name null. Only races up to 19 get a sprite, so a building has none. mParent is
	 * set first because createSprite reads the parent's children for combined parts.
	 */
	public UnitPart(int unitCampRace, int partType, boolean bLeftSide, UnitPart parentUnit) {
		mParent = parentUnit;
		mRace = unitCampRace;
		mPartType = partType;
		mbLeftSide = bLeftSide;
		if(mRace <= 7) {
			mUnitPartName = UnitConstants.sBipedNames[mRace] + "'s " + UnitConstants.sBipedPartNames[mPartType];
		} else if (mRace <= 15){
			mUnitPartName = UnitConstants.sQuadNames[mRace - 8] + "'s "
					+ UnitConstants.sQuadPartNames[mPartType];
		} else if(mRace == 100) {
			mUnitPartName = "building: " + UnitConstants.sBipedPartNames[mPartType - 100];
		}
		// createSprite runs before mScale and mState are set; it reads neither of them.
		if(mRace <= 19)
			createSprite();

		mScale = 1.f;
		mState = UnitState.UNIT_STAND_WALKING;
	}

	public UnitPart(int unitCampRace, int partType,
			boolean bLeftSide) {
		// Used for parts with no parent, such as the host parts built inside createWalkModifier,
		// whose types (0 and 7) never read mParent while being positioned.
		this(unitCampRace, partType, bLeftSide, null);
	}

	protected UnitPart getParentItem() {
		return mParent;
	}

	protected void setParentItem(Unit pUnit) {
		mParent = pUnit;
	}

	/**
	 * @return int
	 */
	public int getPartType() {
		return mPartType;
	}

	public void createSprite() {
		// Some races have no sprite for this part.
		if((mPartType != 1 || Arrays.binarySearch(UnitConstants.UNIT_RACE_NO_MOUTH, mRace) < 0)
				&& (mRace >= 8 || mPartType != 3 || UnitConstants.sBipedTailType[mRace] != 0)) {
			BaseTextureRegion textureRegion = GameSceneTextureMgr.getUnitTextureRegion(mRace, mPartType, mbLeftSide);
			// Type 1, and type 22 of race 3, get a SpriteFreeRotation, which setInitSpritePosition
			// later casts to attach a host sprite and a second rotation center; their region must
			// therefore be a plain TextureRegion.
			if(mPartType != 1 && (mPartType != 22 || mRace != 3)) {
				if(textureRegion instanceof PlistComposedTextureRegion) {
					// Right-side parts of types 15 to 17 are mirrored by flipping the region;
					// dead() also hides these types instead of stopping them.
					if(!mbLeftSide && mPartType >= 15 && mPartType <= 17) {
						textureRegion.setFlippedHorizontal(true);
					}
					mBaseSprite = new ComposedAnimatedSprite(0, 0, (PlistComposedTextureRegion) textureRegion);
				} else if(textureRegion instanceof TiledTextureRegion) {
					if(!mbLeftSide && mPartType >= 15 && mPartType <= 17) {
						textureRegion.setFlippedHorizontal(true);
					}
					mBaseSprite = new AnimatedSprite(0, 0, (TiledTextureRegion) textureRegion);
				} else {
					mBaseSprite = new Sprite(0, 0, (TextureRegion) textureRegion);
				}
			} else {
				mBaseSprite = new SpriteFreeRotation(0, 0, (TextureRegion) textureRegion);
			}
			// The race is rebased to an index into each camp's position tables, e.g. race 10 in
			// camp 1 reads entry 2; a part of camp 3 gets a sprite but is not positioned here.
			if(getCamp() == 0) {
				setInitSpritePosition(mRace, UnitMotion.sBipedHeadPosition, UnitMotion.sBipedHeadCenter,
						UnitMotion.sBipedChestPosition, UnitMotion.sBipedChestCenter);
			} else if(getCamp() == 1) {
				setInitSpritePosition(mRace - 8, UnitMotion.sQuadHeadPosition, UnitMotion.sQuadHeadCenter,
						UnitMotion.sQuadChestPosition, UnitMotion.sQuadChestCenter);
			} else if(getCamp() == 2) {
				setInitSpritePosition(mRace - 16, UnitMotion.sDragonHeadPosition, UnitMotion.sDragonHeadCenter,
						UnitMotion.sDragonChestPosition, UnitMotion.sDragonChestCenter);
			}
		}
	}

	protected void move() {
		if(mRace == 100) {
			return;
		}
		// Any running animation is stopped and the tint is reset before the next one is chosen.
		if(mBaseSprite != null) {
			mBaseSprite.setColor(1, 1, 1);
			mBaseSprite.clearEntityModifiers();
			// After walking, the walk cycle replays; after attacking, the attack-to-walk
			// transition plays, with the host-combined variant preferred. In any other state
			// nothing is registered, but the state still becomes walking.
			if (mState == UnitState.UNIT_STAND_WALKING) {
				if (mWalkModifier == null) {
					// Returns before the state changes and before the children are visited.
					return;
				}
				mWalkModifier.reset();
				mBaseSprite.registerEntityModifier(mWalkModifier);
			} else if (mState == UnitState.UNIT_STAND_ATTACKING) {
				if (mA2WParalModifier != null) {
					mA2WParalModifier.reset();
					mBaseSprite.registerEntityModifier(mA2WParalModifier);
				} else if (mA2WModifier != null) {
					mA2WModifier.reset();
					mBaseSprite.registerEntityModifier(mA2WModifier);
				}
			}
		}
		
		// The state changes only after the modifier is chosen, because that choice reads the
		// previous state.
		mState = UnitState.UNIT_WALK;
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).move();
			}
			return;
		}
	}

	protected IEntityModifier createCombinedModifier(IEntityModifier partModifier, IEntityModifier actionModifier) {
		// With no own motion, the host's motion is used alone; otherwise both run side by side so
		// this part follows the host.
		if(actionModifier == null) {
			return partModifier;
		}
		return new ParallelEntityModifier(actionModifier, partModifier);
	}

	/**
	 * @return float, the amount of damage which this part receives.
	 */
	protected synchronized float beAttacked(float modifiedDps) {
		// Damage is always at least 1: zero or negative input becomes 1, e.g. health 5 with input
		// -3 leaves 4 and returns 1. Health may fall below zero here; getHealth clamps it on read,
		// and the method shares the instance lock with setHealth.
		if(modifiedDps <= 0) {
			modifiedDps = 1.f;
		}
		mHealth -= modifiedDps;
		
		return modifiedDps;
	}

	protected void attack(int attackState) {
		if (mBaseSprite != null) {
			mBaseSprite.setColor(1, 1, 1);
			mBaseSprite.clearEntityModifiers();
			// While already attacking, the attack cycle replays; from a walking stop, the
			// walk-to-attack transition plays first. The combined variant wins whenever it exists.
			if (mState == UnitState.UNIT_STAND_ATTACKING) { 
				// continue attack without walking
				if (mAttackParalModifier != null) {
					// attackState 1 picks the second attack set; any other value picks the first.
					if (attackState == 1) {
						mAttackParalModifier2.reset();
						mBaseSprite.registerEntityModifier(mAttackParalModifier2);
					} else {
						mAttackParalModifier.reset();
						mBaseSprite.registerEntityModifier(mAttackParalModifier);
					}
				} else if (mAttackModifier != null) {
					if (attackState == 1) {
						mAttackModifier2.reset();
						mBaseSprite.registerEntityModifier(mAttackModifier2);
					} else {
						mAttackModifier.reset();
						mBaseSprite.registerEntityModifier(mAttackModifier);
					}
				}
			} else if (mState == UnitState.UNIT_STAND_WALKING) { 
				// new attack
				if (mW2AParalModifier != null) {
					mW2AParalModifier.reset();
					mBaseSprite.registerEntityModifier(mW2AParalModifier);
				} else if (mW2AModifier != null) {
					mW2AModifier.reset();
					mBaseSprite.registerEntityModifier(mW2AModifier);
				}
			}
		}
		
		mState = UnitState.UNIT_ATTACK;
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).attack(attackState);
			}
			return;
		}
	}

	protected void attackDone() {
		// Passes the notice up the parent chain; the attack listener of a type 7 part starts it.
		if(mParent != null) {
			mParent.attackDone();
		}
	}
	
	protected void stand() {
		// The state is changed before the call goes to the parent and the children. When the
		// parent calls back into this part, it finds a standing or dead state and returns here,
		// which ends the recursion.
		if(mState == UnitState.UNIT_STAND_WALKING || mState == UnitState.UNIT_STAND_ATTACKING
				|| mState == UnitState.UNIT_DEAD) {
			return;
		}
		
		// Celebrating maps to the attack stand, so a later move() plays attack-to-walk and a later
		// attack() keeps attacking without the walk-to-attack transition.
		if(mState == UnitState.UNIT_WALK) {
			mState = UnitState.UNIT_STAND_WALKING;
		} else if(mState == UnitState.UNIT_ATTACK) {
			mState = UnitState.UNIT_STAND_ATTACKING;
		} else if(mState == UnitState.UNIT_CELE) {
			mState = UnitState.UNIT_STAND_ATTACKING;
		}
		
		if(mParent != null) {
			mParent.stand();
		}
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).stand();
			}
			return;
		}
	}

	protected void dead() {
		if(mBaseSprite != null) {
			// Parts 15 to 17 are only hidden and keep their modifiers; other parts stop animating
			// and lose their tint.
			if(mPartType >= 15 && mPartType <= 17) {
				mBaseSprite.setVisible(false);
			} else {
				mBaseSprite.clearEntityModifiers();
				mBaseSprite.setColor(1, 1, 1);
			}
		}
		// The dead state makes stand() return at once, so modifiers that finish after death cannot
		// bring the part back to a standing state.
		mState = UnitState.UNIT_DEAD;
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).dead();
			}
			return;
		}
	}

	protected void celebrate() {
		if(mRace == 100) {
			return;
		}
		// Unlike move and attack, running modifiers are not cleared first. From a walking stop the
		// walk-to-attack transition plays; from an attacking stop the celebrate motion plays, and
		// its listener later stands the part in the attacking stand.
		if(mBaseSprite != null) {
			mBaseSprite.setColor(1, 1, 1);
			if(mState == UnitState.UNIT_STAND_WALKING) {
				if(mW2AParalModifier != null) {
					mW2AParalModifier.reset();
					mBaseSprite.registerEntityModifier(mW2AParalModifier);
				} else if (mW2AModifier != null) {
					mW2AModifier.reset();
					mBaseSprite.registerEntityModifier(mW2AModifier);
				}
			} else if(mState == UnitState.UNIT_STAND_ATTACKING) {
				if(mCeleParalModifier != null) {
					mCeleParalModifier.reset();
					mBaseSprite.registerEntityModifier(mCeleParalModifier);
				} else if (mCeleModifier != null) {
					mCeleModifier.reset();
					mBaseSprite.registerEntityModifier(mCeleModifier);
				}
			}
		}
		
		mState = UnitState.UNIT_CELE;
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).celebrate();
			}
			return;
		}
	}

	protected void showHurtEffect() {
		
	}

	protected void pause() {
	}

	protected void resume() {
	}

	protected void reset() {
		// Returns the part to the walking stand with its saved rotation and scale; health and
		// position are left as they are.
		mState = UnitState.UNIT_STAND_WALKING;
		mAttackTarget = null;
		// The link is cleared on both sides so neither part keeps a reference to the other.
		if(mAttackHost != null) {
			mAttackHost.mAttackTarget = null;
		}
		mAttackHost = null;
		if (mBaseSprite != null) {
			mBaseSprite.setRotation(mInitRotation);
			mBaseSprite.setScaleX(mBaseScaleX);
			mBaseSprite.setScaleY(mBaseScaleY);
			mBaseSprite.clearEntityModifiers();
		}

		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).reset();
			}
			return;
		}
	}

	public void update() {
		return;
	}

	protected void setAttackTarget(UnitPart attackTarget, int targetDist) {
		// Every child receives the same target and distance.
		mAttackTarget = attackTarget;
		mTargetDist = targetDist;
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).setAttackTarget(attackTarget, targetDist);
			}
			return;
		}
	}

	public int getQuality() {
		return mQuality;
	}
	public void setQuality(int pQuality){
		mQuality = pQuality;
	}

	/**
	 * @return BaseSprite
	 */
	public BaseSprite getSprite() {
		return mBaseSprite;
	}

	public float getHealth() {
		// Negative health, which beAttacked allows, reads as 0.
		return mHealth>0 ? mHealth : 0;
	}

	public synchronized void setHealth(float health) {
		mHealth = health;
		// Unlike beAttacked, this clamps on write.
		if (mHealth < 0) {
			mHealth = 0;
		}
	}

	/**
	 * @return float
	 */
	public float getX() {
		// When the sprite is attached to a parent entity, the parent x is added and the result is
		// pulled 40% of the way from the sprite x toward the parent's scale center, e.g. sprite x
		// 10, parent x 100, center 50 gives 10 + 100 + 40 * 0.4 = 126. The sprite must not be null
		// here.
		if (mBaseSprite.hasParent()) {
			return mBaseSprite.getX() + mBaseSprite.getParent().getX() + (mBaseSprite.getParent().getScaleCenterX()-mBaseSprite.getX())*0.4f;
		}
		return mBaseSprite.getX();
	}

	/**
	 * @return float
	 */
	public float getY() {
		if (mBaseSprite.hasParent()) {
			// Y is a plain sum with the parent entity's y, without the 40% pull used for x.
			return mBaseSprite.getY() + mBaseSprite.getParent().getY();
		}
		return mBaseSprite.getY();
	}

	protected void setSpeed(float speed) {
		mSpeed = speed;
		// Every child receives the same speed.
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).setSpeed(speed);
			}
			return;
		}
	}

	public void setSpritePos(float newX, float newY) {
		if (mBaseSprite != null) {
			// Dragon parts 24 and 25 at a scale other than 1 ignore their offsets and are centered
			// on the point, shifted by 0.6 of the scaled size and 8 pixels up.
			if(getCamp() == 2 && 
					(mPartType == 25 || mPartType == 24)) {
				if(mScale == 1.f) {
					mBaseSprite.setPosition(mOffsetX + newX, mOffsetY + newY);
				} else {
					mBaseSprite.setPosition(newX - mBaseSprite.getWidth()*mScale*0.6f, newY - mBaseSprite.getHeight()*mScale*0.6f - 8);
				}
			} else {
				// Scenes are compared by reference. Outside the game scene, the offsets are
				// multiplied by the sprite's current scale, e.g. offset 20 at scale 0.5 with newX
				// 100 gives x 110.
				if(GameActivity.sCurrentScene==GameActivity.mGameScene) {
					mBaseSprite.setPosition(mOffsetX + newX, mOffsetY + newY);
				} else {
					mBaseSprite.setPosition(mOffsetX*mBaseSprite.getScaleX() + newX, mOffsetY*mBaseSprite.getScaleY() + newY);
				}
			}
		}

		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				// Children receive the same base point and each adds its own offsets.
				mChildParts.get(i).setSpritePos(newX, newY);
			}
			return;
		}
	}
	
	public void addModifierListeners() {
		// Only leaf parts own modifiers, so containers just recurse.
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).addModifierListeners();
			}
			return;
		}
		
		// Walk, celebrate and both transitions end in stand(); the attack modifiers use the attack
		// listener.
		if(mWalkModifier != null) 
			mWalkModifier.addModifierListener(mMoveListener);
		if(mAttackModifier != null)
			mAttackModifier.addModifierListener(mAttackListener);
		if(mAttackParalModifier != null)
			mAttackParalModifier.addModifierListener(mAttackListener);
		if(mAttackModifier2 != null)
			mAttackModifier2.addModifierListener(mAttackListener);
		if(mAttackParalModifier2 != null)
			mAttackParalModifier2.addModifierListener(mAttackListener);
		if(mW2AModifier != null)
			mW2AModifier.addModifierListener(mW2AListener);
		if(mW2AParalModifier != null)
			mW2AParalModifier.addModifierListener(mW2AListener);
		if(mA2WModifier != null)
			mA2WModifier.addModifierListener(mA2WListener);
		if(mA2WParalModifier != null)
			mA2WParalModifier.addModifierListener(mA2WListener);
		if(mCeleModifier != null)
			mCeleModifier.addModifierListener(mMoveListener);
		if(mCeleParalModifier != null)
			mCeleParalModifier.addModifierListener(mMoveListener);
	}
	protected void createModifierListeners() {
		// Fresh listener objects are made on each call; modifiers built earlier keep the listeners
		// they were given.
		mMoveListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pIModifier,
					IEntity pIEntity) {
				stand();
			}

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pIModifier,
					IEntity pIEntity) {
				return;
			}};
		// Both transitions share the move listener object, since they too only need to call
		// stand() when done.
		mA2WListener = mMoveListener;
		mW2AListener = mMoveListener;
		mAttackListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pIModifier,	IEntity pIEntity) {
				// Only a type 7 part reports the finished attack to its parent, and it does so
				// before standing.
				if(UnitPart.this.mPartType==7 && UnitPart.this.mParent!=null) {
					UnitPart.this.mParent.attackDone();
				}
				stand();
			}

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pIModifier,
					IEntity pIEntity) {
				return;
			}};
	}

	/**
	 * The part whose motion is combined with this one: the parent's first child for type 3, a new
	 * type 0 part for types 1 and 26, and a new type 7 part for type 22 of race 3.
	 */
	protected UnitPart mHost;
	/** A deep copy of other object. */
	public void deepCopy(UnitPart unitPart) {
		// Children are copied pairwise by index, so the source needs at least mChildNum children
		// in the same order. Leaves get new listeners and a deep copy of each modifier the source
		// has, each with its matching listener; a modifier the source lacks is left as it was
		// here, and mAllActionModifiers and mHost are not copied.
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).deepCopy(unitPart.mChildParts.get(i));
			}
			return;
		}
		createModifierListeners();
		if(unitPart.mWalkModifier != null) {
			mWalkModifier = unitPart.mWalkModifier.deepCopy();
			mWalkModifier.addModifierListener(mMoveListener);
		}
		if(unitPart.mAttackModifier != null) {
			mAttackModifier = unitPart.mAttackModifier.deepCopy();
			mAttackModifier.addModifierListener(mAttackListener);
		}
		if(unitPart.mAttackParalModifier != null) {
			mAttackParalModifier = unitPart.mAttackParalModifier.deepCopy();
			mAttackParalModifier.addModifierListener(mAttackListener);
		}
		if(unitPart.mAttackModifier2 != null) {
			mAttackModifier2 = unitPart.mAttackModifier2.deepCopy();
			mAttackModifier2.addModifierListener(mAttackListener);
		}
		if(unitPart.mAttackParalModifier2 != null) {
			mAttackParalModifier2 = unitPart.mAttackParalModifier2.deepCopy();
			mAttackParalModifier2.addModifierListener(mAttackListener);
		}
		if(unitPart.mW2AModifier != null) {
			mW2AModifier = unitPart.mW2AModifier.deepCopy();
			mW2AModifier.addModifierListener(mW2AListener);
		}
		if(unitPart.mW2AParalModifier != null) {
			mW2AParalModifier = unitPart.mW2AParalModifier.deepCopy();
			mW2AParalModifier.addModifierListener(mW2AListener);
		}
		if(unitPart.mA2WModifier != null) {
			mA2WModifier = unitPart.mA2WModifier.deepCopy();
			mA2WModifier.addModifierListener(mA2WListener);
		}
		if(unitPart.mA2WParalModifier != null) {
			mA2WParalModifier = unitPart.mA2WParalModifier.deepCopy();
			mA2WParalModifier.addModifierListener(mA2WListener);
		}
		if(unitPart.mCeleModifier != null) {
			mCeleModifier = unitPart.mCeleModifier.deepCopy();
			mCeleModifier.addModifierListener(mMoveListener);
		}
		if(unitPart.mCeleParalModifier != null) {
			mCeleParalModifier = unitPart.mCeleParalModifier.deepCopy();
			mCeleParalModifier.addModifierListener(mMoveListener);
		}
	}

	/**
	 * The Paral fields hold the versions combined with the host part's motion; move, attack and
	 * celebrate play them in preference to the plain ones.
	 */
	protected IEntityModifier mWalkModifier;
	protected IEntityModifier mAttackModifier;
	protected IEntityModifier mAttackParalModifier;
	protected IEntityModifier mAttackModifier2;
	protected IEntityModifier mAttackParalModifier2;
	protected IEntityModifier mW2AModifier;
	protected IEntityModifier mW2AParalModifier;
	protected IEntityModifier mA2WModifier;
	protected IEntityModifier mA2WParalModifier;
	protected IEntityModifier mCeleModifier;
	protected IEntityModifier mCeleParalModifier;
	/**
	 * Slot layout: 0 walk, 2 and 3 attack, 4 and 5 second attack, 6 and 7 celebrate, 8 and 9
	 * walk-to-attack, 10 and 11 attack-to-walk; each odd slot holds the host-combined version.
	 * Slots 1 and 12 are not written here.
	 */
	protected IEntityModifier[] mAllActionModifiers;
	IEntityModifier.IEntityModifierListener mMoveListener;
	IEntityModifier.IEntityModifierListener mAttackListener;
	IEntityModifier.IEntityModifierListener mW2AListener;
	IEntityModifier.IEntityModifierListener mA2WListener;
	
	public void createModifiers(float speed, boolean bNoRotation, float attackDelay) {
		// Children always receive bNoRotation false, whatever this call was given.
		if (mChildNum > 0) {
		for (int i = 0; i < mChildNum; i++) {
			mChildParts.get(i).createModifiers(speed, false, attackDelay);
		}
		return;
	}
		mSpeed = speed;
		// Depends on mSpeed, so it must follow the assignment above.
		mDurationMakeup = getDurationMakeup();
		
		// Returns pairs of left and right modifier arrays, indexed 0 to 11 in the same order as
		// the slots below.
		IEntityModifier[][] moveParts = UnitMotion.initCampModifiersWithSpeed(
				getCamp(),
				mRace-UnitConstants.CAMP_RACE_START[getCamp()],
				mPartType,
				mDurationMakeup,
				bNoRotation
		);
		// Listeners must exist before the builders run, because createAttackModifier passes the
		// attack listener into the type 6 sequence.
		createModifierListeners();
		mAllActionModifiers = new IEntityModifier[13];
		
		// The walk is built first because it sets mHost, which every later builder reads.
		createWalkModifier(mRace, moveParts[0], moveParts[1], attackDelay);
		createAttackModifier(mRace, moveParts[2], moveParts[3],
				2, attackDelay);
		mAttackModifier = mAllActionModifiers[2];
		mAttackParalModifier = mAllActionModifiers[3];
		// The dragon camp gets no second attack set.
		if(getCamp() != 2) {
			createAttackModifier(mRace, moveParts[4], moveParts[5],
					4, attackDelay);
			mAttackModifier2 = mAllActionModifiers[4];
			mAttackParalModifier2 = mAllActionModifiers[5];
		}
		createActionModifier(mRace, moveParts[6], moveParts[7],
				6);
		mCeleModifier = mAllActionModifiers[6];
		mCeleParalModifier = mAllActionModifiers[7];
		createActionModifier(mRace, moveParts[8], moveParts[9],
				8);
		mW2AModifier = mAllActionModifiers[8];
		mW2AParalModifier = mAllActionModifiers[9];
		createActionModifier(mRace, moveParts[10], moveParts[11],
				10);
		mA2WModifier = mAllActionModifiers[10];
		mA2WParalModifier = mAllActionModifiers[11];

		fillModifierList();
		addModifierListeners();
	}

	protected IEntityModifier createCombinedWalkModifier(IEntityModifier hostModifierWalk) {
		// When this part has no walk motion of its own, a copy of the host's walk is used on its
		// own.
		return mWalkModifier != null ? new ParallelEntityModifier(hostModifierWalk, mWalkModifier)
				: hostModifierWalk.deepCopy();
	}
	protected void createWalkModifier(int unitCampRace,
			IEntityModifier[] baseModifierWalk, IEntityModifier[] baseModifierWalkRight, float attackDelay) {
		// With no walk arrays, both mWalkModifier and mHost keep their earlier values.
		if(baseModifierWalk == null || baseModifierWalk.length == 0) {
			return;
		}
		IEntityModifier[] baseModifierPicked;
		if(mbLeftSide) {
			baseModifierPicked = baseModifierWalk;
		} else {
			baseModifierPicked = baseModifierWalkRight;
		}
		mWalkModifier = new SequenceEntityModifier(baseModifierPicked);
		
		// These host parts are built and animated here in full; a type 1 host skips rotation while
		// a type 26 host keeps it.
		if(mRace == 3 && mPartType == 22) {
			mHost = new UnitPart(mRace, 7, mbLeftSide);
			mHost.createModifiers(this.mSpeed, true, attackDelay);
			mWalkModifier = createCombinedWalkModifier(mHost.mWalkModifier.deepCopy());
		} else if (mPartType == 3) {
			// Reuses the parent's first child, whose walk modifier must already exist.
			mHost = mParent.mChildParts.get(0);
			mWalkModifier = createCombinedWalkModifier(mHost.mWalkModifier.deepCopy());
		} else if (mPartType == 1 || mPartType == 26) {
			mHost=new UnitPart(mRace, 0, mbLeftSide);
			if(mPartType==26) {				
				mHost.createModifiers(this.mSpeed, false, attackDelay);
			} else {
				mHost.createModifiers(this.mSpeed, true, attackDelay);
			}
			mWalkModifier = createCombinedWalkModifier(mHost.mWalkModifier.deepCopy());
		}
		
	}

	protected void createAttackModifier(int unitCampRace, IEntityModifier[] baseModifierAttack,
			IEntityModifier[] baseModifierAttackRight, int actionType, float attackDelay) {
		IEntityModifier[] baseModifierPicked;
		IEntityModifier actionModifier;
		IEntityModifier armActionModifier;
		
		if(baseModifierAttack != null && baseModifierAttack.length != 0) {
			if(mPartType >= 15 && mPartType <= 17) {
				if(mbLeftSide) {
					baseModifierPicked = baseModifierAttack;
				} else {
					baseModifierPicked = baseModifierAttackRight;
				}
			} else {
				// Parts outside 15 to 17 wait before attacking: the delay is attackDelay / 24 *
				// mDurationMakeup, e.g. delay 12 at speed 20 in camp 0 gives 12 / 24 * 1.154 ≈
				// 0.58. The right-side array is read at the same indexes as the left one.
				baseModifierPicked = new IEntityModifier[baseModifierAttack.length+1];
				baseModifierPicked[0] = new DelayModifier(attackDelay/24.0f*mDurationMakeup);
				for(int i=0; i < baseModifierAttack.length; i++) {
					if(mbLeftSide) {
						baseModifierPicked[i+1] = baseModifierAttack[i];
					} else {
						baseModifierPicked[i+1] = baseModifierAttackRight[i];
					}
				}
			}
			// Only the type 6 sequence carries the attack listener itself.
			if(mPartType == 6) {
				actionModifier = new SequenceEntityModifier(mAttackListener, baseModifierPicked);
			} else {
				actionModifier = new SequenceEntityModifier(baseModifierPicked);
			}
			mAllActionModifiers[actionType] = actionModifier;
		}
		// These checks are separate ifs, not a chain. Each puts into the odd slot a copy of the
		// host's modifier for the same action, combined with this part's own; race 12 is excluded
		// for types 1 and 26.
		if(mRace == 3 && mPartType == 22) {
			armActionModifier = mHost.mAllActionModifiers[actionType].deepCopy();
			mAllActionModifiers[actionType+1] = createCombinedModifier(armActionModifier, mAllActionModifiers[actionType]);
		} if (mPartType == 3) {
			actionModifier = mHost.mAllActionModifiers[actionType].deepCopy();
			mAllActionModifiers[actionType+1] = createCombinedModifier(actionModifier, mAllActionModifiers[actionType]);
		} if ((mPartType == 1 || mPartType == 26) && mRace != 12) {
			actionModifier = mHost.mAllActionModifiers[actionType].deepCopy();
			mAllActionModifiers[actionType+1] = createCombinedModifier(actionModifier, mAllActionModifiers[actionType]);
		}
		
	}

	protected void createActionModifier(int unitCampRace, final IEntityModifier[] baseModifierPicked,
			final IEntityModifier[] baseModifierPickedRight, int actionType) {
		IEntityModifier actionModifier;
		IEntityModifier armActionModifier;
		
		// Same pattern as createAttackModifier but with no delay and no listener, and the first
		// element must also be non-null.
		if(baseModifierPicked != null && baseModifierPicked.length != 0 && baseModifierPicked[0] != null) {
			IEntityModifier[] baseModifier;
			if(mbLeftSide) {
				baseModifier = baseModifierPicked;
			} else {
				baseModifier = baseModifierPickedRight;
			}
			actionModifier = new SequenceEntityModifier(baseModifier);
			mAllActionModifiers[actionType] = actionModifier;
		}
		if(mRace==3 && mPartType==22) {
			armActionModifier = mHost.mAllActionModifiers[actionType].deepCopy();
			mAllActionModifiers[actionType+1] = createCombinedModifier(armActionModifier, mAllActionModifiers[actionType]);
		} if (mPartType == 3) {
			actionModifier = mHost.mAllActionModifiers[actionType].deepCopy();
			mAllActionModifiers[actionType+1] = createCombinedModifier(actionModifier, mAllActionModifiers[actionType]);
		} if ((mPartType == 1 || mPartType == 26) && mRace != 12) {
			actionModifier = mHost.mAllActionModifiers[actionType].deepCopy();
			mAllActionModifiers[actionType+1] = createCombinedModifier(actionModifier, mAllActionModifiers[actionType]);
		}
	}

	protected void fillModifierList(){
		// Slot 0 gets the final walk modifier, which may be the host-combined one.
		mAllActionModifiers[0] = mWalkModifier;
		return;
	}

	/**
	 * Leaves every field at its default: no sprite, no children and a null state.
	 */
	public UnitPart() {
	}
	
	protected float getDurationMakeup() {
		// Motion durations scale inversely with speed: a dragon at speed 30 gets 1.0, a biped at
		// speed 30 gets 30 / 39 ≈ 0.77; a speed of 0 gives infinity in float division.
		return getCamp()==2 ? 
				30.0f/mSpeed : 30.0f/(mSpeed*1.3f);
	}
	
	protected float mDurationMakeup;
	/**
	 * Rotation center in sprite-local pixels, computed in setInitSpritePosition.
	 */
	private float rotationCenterX;
	private float rotationCenterY;
	
	protected void setInitSpritePosition(int race, Vector2[] headPosition, Vector2[] headCenter,
			Vector2[] chestPosition, Vector2[] chestCenter) {
		String[] raceNames = UnitConstants.sCampRaceNames[getCamp()];
		String[] partNames = UnitConstants.sCampPartNames[getCamp()];
		FlashMotionCache.MotionInfo motionInfo = UnitMotion.getMotionInfo(getCamp(), mRace-UnitConstants.CAMP_RACE_START[getCamp()], mPartType);

		// The center is the geometric point scaled by the frame size plus the frame's left and
		// top.
		rotationCenterX = motionInfo.width*motionInfo.geomPointX + motionInfo.left;
		rotationCenterY = motionInfo.height*motionInfo.geomPointY + motionInfo.top;
		float rotation = motionInfo.pRotation;
		// Mouths and dragon parts 4 to 26 leave out the left and top.
		if(mPartType == 1 || (getCamp() == 2 
				&& mPartType >= 4 && mPartType <= 26)) {
			rotationCenterX = motionInfo.width*motionInfo.geomPointX;
			rotationCenterY = motionInfo.height*motionInfo.geomPointY;
		}		
		float posX = motionInfo.pX - rotationCenterX;
		float posY = motionInfo.pY - rotationCenterY;
		// Part 18 gets fixed pixel shifts that depend on camp, e.g. 156 left and 30 down for
		// quadrupeds.
		if(mPartType==18) {
			if(getCamp()==1) {
				posX = posX - 156;
				posY = posY + 30;
			} else if(getCamp()==2) {
				posX = posX - 50;
				posY = posY + 40;
			} else {
				posX = posX - 10;
				posY = posY + 20;
			}
		}
		
		// To set up geometry rotation center for combo body parts.
		float scaledX;
		float scaledY;
		// Combined parts scale their position by the parent's first child sprite, then move it to
		// the host's anchor point (the head for mouths, the chest for tails, the right arm for
		// race 3 type 22).
		if((mPartType == 1 || mPartType == 26) && mRace != 12) {
			scaledX = posX * mParent.mChildParts.get(0).mBaseSprite.getScaleX();
			scaledY = posY * mParent.mChildParts.get(0).mBaseSprite.getScaleY();
			posX = scaledX + (headPosition[race].x - headCenter[race].x);
			posY = scaledY + (headPosition[race].y - headCenter[race].y);
			setCombinedCenter(race, 0, headPosition, raceNames,
					partNames, chestPosition, posX, posY);
			// Only the mouth's scale is the product of its motion scale and the host's scale.
			if(mPartType == 1) {
				((SpriteFreeRotation)mBaseSprite).setHostSprite(mParent.mChildParts.get(0).mBaseSprite);
				mBaseSprite.setScale(motionInfo.pScaleX * mParent.mChildParts.get(0).mBaseSprite.getScaleX(),
						mParent.mChildParts.get(0).mBaseSprite.getScaleY() * motionInfo.pScaleY);
			}
		} else if(mPartType == 3) {
			scaledX = posX * mParent.mChildParts.get(0).mBaseSprite.getScaleX();
			scaledY = posY * mParent.mChildParts.get(0).mBaseSprite.getScaleY();
			posX = scaledX + (chestPosition[race].x - chestCenter[race].x + motionInfo.left);
			posY = scaledY + (chestPosition[race].y - chestCenter[race].y + motionInfo.top);
			setCombinedCenter(race, 2, chestPosition, raceNames,
					partNames, chestPosition, posX, posY);
			mBaseSprite.setScale(motionInfo.pScaleX * mParent.mChildParts.get(0).mBaseSprite.getScaleX(),
					mParent.mChildParts.get(0).mBaseSprite.getScaleY() * motionInfo.pScaleY);
		} else if (mRace == 3 && mPartType == 22) {
			posX += UnitMotion.sBipedRArmPosition[race].x - UnitMotion.sBipedRArmCenter[race].x + motionInfo.left;
			posY += UnitMotion.sBipedRArmPosition[race].y - UnitMotion.sBipedRArmCenter[race].y + motionInfo.top;
			setCombinedCenter(race, 7, UnitMotion.sBipedRArmPosition, raceNames,
					partNames, chestPosition, posX, posY);
			((SpriteFreeRotation)mBaseSprite).setHostSprite(mParent.mChildParts.get(3).mBaseSprite);
		}
		// Tails and type 26 skip this; setCombinedCenter already set their center and copied their
		// rotation from the host.
		if(mPartType != 3 && mPartType != 26) {
			if(!mbLeftSide) {
				// Right-side parts mirror the center across the sprite width and negate the
				// rotation.
				rotationCenterX = mBaseSprite.getWidth() - rotationCenterX;
				rotation = -rotation;
			}
			mBaseSprite.setRotationCenter(rotationCenterX, rotationCenterY);
			mBaseSprite.setRotation(rotation);
		}
		mBaseSprite.setScaleCenter(mBaseSprite.getRotationCenterX(), mBaseSprite.getRotationCenterY());

		// The motion scale is applied only if nothing set a scale yet; combined parts set theirs
		// above.
		if(mBaseSprite.getScaleX()==1 && mBaseSprite.getScaleY()==1) {
			mBaseSprite.setScale(motionInfo.pScaleX, motionInfo.pScaleY);
		}
		
		if(!mbLeftSide) { // flip position for right side sprite
			// Mirrors about the chest x, e.g. chest x 50, posX 30 and width 20 give 100 - 30 - 20
			// = 50.
			posX = 2*chestPosition[race].x-posX-mBaseSprite.getWidth();
		}
		mBaseSprite.setPosition(posX, posY);
		// Offsets relative to the chest are what setSpritePos adds to each new base point.
		mOffsetX = posX - chestPosition[race].x;
		mOffsetY = posY - chestPosition[race].y;
		mInitRotation = mBaseSprite.getRotation();
		mBaseScaleX = mBaseSprite.getScaleX();
		mBaseScaleY = mBaseSprite.getScaleY();
		return;
	}

	protected void setCombinedCenter(int race, int type, Vector2[] typeCenters, String[] bipedNames,
			String[] bipedTypes, Vector2[] chestPosition, float posX, float posY) {
		// The anchor point is made relative to the sprite's position, then mirrored across the
		// width for right-side parts.
		float centerX = typeCenters[race].x - posX;

		if(!mbLeftSide) {
			centerX = mBaseSprite.getWidth()-centerX;
		}
		// Mouths (except race 12) and race 3 arm parts use the second rotation center of
		// SpriteFreeRotation; tails and type 26 use the normal center and copy the host's current
		// rotation.
		if( (mPartType == 1 && mRace != 12) ||
				(mPartType == 22 && mRace == 3) ) {
			((SpriteFreeRotation)mBaseSprite).setRotationCenter2(centerX,
					typeCenters[race].y-posY);
		} else if(mPartType == 3 || mPartType == 26) {
			mBaseSprite.setRotationCenter(centerX, typeCenters[race].y-posY);
			mBaseSprite.setRotation(mParent.mChildParts.get(0).mBaseSprite.getRotation());
		}
	}

	protected void initDefaultValues() {
		if(mStageMatch <= 0) {
			mStageMatch = GameActivity.sCurrentStage;
		}
		// Speed comes from index 3 of the race's row and is capped at 45.
		mSpeed = StageDataConstants.UNIT_BASE_PROPS[mRace][3];
		
		if(mSpeed > 45) {
			mSpeed = 45;
		}
		mAttackDistance = Math.round(StageDataConstants.UNIT_BASE_PROPS[mRace][4]) * 2;

		mLevel = 1;
		float[] averageValue;
		boolean averageNeeded = true;
		switch(getCamp()) {
		case 0:
			averageValue = StageDataConstants.UNIT_PROPS_AVERAGE_BIPED;
			break;
		case 1:
			averageValue = StageDataConstants.UNIT_PROPS_AVERAGE_QUADRUPED;
			break;
		case 2:
			averageValue = StageDataConstants.UNIT_PROPS_AVERAGE_DRAGON;
			break;
		default:
			averageValue= new float[]{0,0};
			averageNeeded = false;
			break;
		}
		
		float increaseFactor = StageDataConstants.getIncrFactorFromLevel(mStageMatch);
		float factorG;
		float factorA = 0;
		// Beyond a factor of 5, growth is split: e.g. a factor of 8 gives factorG 4 + 2 = 6
		// applied to the race's base values and factorA 2 applied to the camp average. Camp 3 and
		// factors up to 5 use the whole factor on the base values.
		if(averageNeeded && increaseFactor > 5) {
			factorG = 4 + FloatMath.sqrt(increaseFactor - 4);
			factorA = increaseFactor - factorG;
		} else {
			factorG = increaseFactor;
		}
		mHealth = (StageDataConstants.UNIT_BASE_PROPS[mRace][0])*factorG+averageValue[0]*factorA;
		mInitHealth = mHealth;
		mDps = (StageDataConstants.UNIT_BASE_PROPS[mRace][1])*factorG + averageValue[1]*factorA;
		// Recomputed because the speed may have changed above.
		mDurationMakeup = getDurationMakeup();
		mCoolDown = 9;
		if(getCamp() == 2) {
			mCoolDown = 15;
		}
		setQuality(0);
	}
	
	@Override
	public String toString() {
		return mUnitPartName;
	}
	public int getCamp() {
		// Races 0 to 7 are camp 0, 8 to 15 camp 1, 16 to 19 camp 2, and anything higher, buildings
		// included, camp 3.
		return mRace <= 7 ? 0 :
			(mRace <= 15 ? 1 :
				(mRace <= 19 ? 2 :
					3));
	}

	public boolean isEnemy() {
		// Right-side parts are the enemy.
		return !mbLeftSide;
	}


	public float getInitHealth() {
		// Clamped to 0, as getHealth does.
		return mInitHealth>0 ? mInitHealth : 0;
	}
	
	public String getDescriptionString() {
		return mDescriptionString;
	}
	
	public void setStageMatched(int stage) {
		// A stage of 0 or below is replaced by the current stage on the next initDefaultValues
		// call.
		this.mStageMatch = stage;
	}
}
