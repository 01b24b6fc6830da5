/*
 * Builds one battle unit out of a head, a chest and a limbs part, derives its stats from them, and
 * drives its walk, attack, hurt and death visuals. The constructor forces the chest and limbs into
 * the head's camp and creates four layer entities. Inside the game scene it also creates the
 * shadow, health, radar and death sprites, then rolls the stats. attachToScene stacks the part
 * sprites into those layers, setPos and setSpritePos place them around a shared anchor
 * (mChestCenterX/Y), and move, attack, stand, celebrate and dead switch mState and forward to the
 * three parts. attackDone and beAttacked move damage along the mAttackTarget/mAttackHost links,
 * which setAttackTarget and reset keep paired. createModifiers (or deepCopy) must run before move,
 * dead or playDieEffect use the modifier arrays.
 */
package com.fendarex.fortconquer.units;

import com.fendarex.andplugin.ComposedAnimatedSprite;
import com.fendarex.andplugin.PlistComposedTextureRegion;
import com.fendarex.fortconquer.AppContext;
import com.fendarex.fortconquer.GameActivity;
import com.fendarex.fortconquer.scenes.GameScene;
import com.fendarex.fortconquer.scenes.GameSceneTextureMgr;
import com.fendarex.fortconquer.scenes.SmartEntity;
import com.fendarex.fortconquer.scenes.SmartSpriteGroup;
import com.fendarex.fortconquer.stages.StageData;
import com.fendarex.fortconquer.stages.StageDataConstants;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ColorModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class Unit extends UnitPart {

    /**
     * Base frame time in milliseconds for tail and wing animations, multiplied by the chest part's
     * mDurationMakeup; for example a makeup of 1.5 gives 120 ms frames.
     */
    protected static final int UNIT_ANIMATION_TIME = 80;

    /**
     * Divisor in getStoneCost: each 180 power points above VALUE_SUB adds one stone.
     */
    public static final float RSC_BASE = 180;

	/**
	 * Weights used by calcValue; attack 40 and health 1000 give 5*40 + 0.2*1000 = 400 power.
	 */
	public static final float ATTACK_RATIO = 5, HEALTH_RATIO = 0.2f;

	/**
	 * Power threshold below which getStoneCost stays at its flat 10 stones, and also the base coin
	 * amount that getSellPrice scales by the level factor.
	 */
	public static final int VALUE_SUB = 250;

	/**
	 * Rounds the weighted sum to the nearest int; attack 12.3 and health 500 give 61.5 + 100 =
	 * 161.5, which rounds to 162.
	 */
	private static int calcValue(int camp, float attack, float initHealth) {
		return Math.round(ATTACK_RATIO * attack + HEALTH_RATIO * initHealth);
	}

	/** 按胸部种族的影子纵向偏移 */
	protected int[] sShadowOffsetY = {//
	1, 0, 0, 2, 2, 0, 1, 0, -4, -4,//
			-5, -7, -7, -10, -6, -5, -10, -10, -10, -6 };

	/**
	 * Copied by deepCopy; when set, move flashes the radar dot every time the unit starts a step.
	 */
	protected boolean bElite;

	/** 按四肢种族的站位纵向偏移 */
	protected int[] sUnitPosOffsetY = {//
	9,//
			4, 4, 0, 7, 4, 8, 6, -3, 1,//
			-3, -3, 1, 0, 4, 4,//
			-15, -15, -15, -15 };

	public static final int DISTANCE_BASE = 25;

	/**
	 * Anchor point set by setSpritePos; it is the scale center of every layer, the origin for
	 * effect and death sprite positions, the pull point in getX, and the only input to hashCode.
	 */
	protected float mChestCenterX = 0;
	protected float mChestCenterY = 0;

	/**
	 * Units produced by deepCopy from this template; created on the first deepCopy call, and
	 * resetCopylist kills each entry.
	 */
	protected ArrayList<Unit> mCopyList;

	/**
	 * Main body layer, a sprite group over the camp's texture set for the unit's side; most limb,
	 * chest and head sprites go here.
	 */
	protected Entity mUnitContainer;

	/**
	 * Layer attached before mUnitContainer, so the tail, left wing, most mouths and the shadow
	 * draw behind the body.
	 */
	protected Entity mUnitBackLayer;

	/**
	 * Layer attached after mUnitContainer, so the right wing and, for limbs race 3, the weapon and
	 * front leg draw in front of the body.
	 */
	protected Entity mUnitTopLayer;

	/**
	 * Holds the health bars, attack effects and death sprites; it lives on GameScene.mEffectLayer
	 * rather than the bottom layer and receives its own copy of each walk step.
	 */
	protected Entity mEffectContainer;

	/**
	 * Dot on GameScene.mTopUILayer whose position updateRadarPosition derives from the unit's x
	 * and lane.
	 */
	public Sprite mRadarPointSprite;

	/**
	 * Health bar and its backdrop; beAttacked shrinks the bar's width in proportion to mHealth /
	 * mInitHealth.
	 */
	protected Sprite mHealthSprite, mHealthBgSprite;

	/**
	 * Set true by setPos; attachToScene and setSpritePos only attach or place the shadow, health
	 * bars and radar for alive units, and dead units get their tail and wings frozen.
	 */
	private boolean bAlive;

	/**
	 * x of the shadow sprite recorded by the first setPos, then restored on every later setPos.
	 */
	protected float mInitX = -200;

	/**
	 * index of the link selected
	 */
	protected int mSelectedLink = 0;

	/**
	 * The head also decides the camp (getCamp), the attack mode and the attack-delay column read
	 * from UNIT_BASE_PROPS.
	 */
	public UnitPartChest mUnitPartChest = null;

	public UnitPartHead mUnitPartHead = null;

	public UnitPartLimbs mUnitPartLimbs = null;

	/**
	 * Becomes true once setPos has recorded mInitX.
	 */
	protected boolean mbShadowSaved = false;

	/** 攻击模式 0:第一种攻击模式，1:第二种攻击模式 */
	protected int mCurAttackMod;

	/**
	 * Death sprites loaded from unit texture indices 19, 20 and 21; createDieModifiers uses the
	 * same indices for their motion.
	 */
	protected ComposedAnimatedSprite mGhostSprite, mDieBloodSprite,
			mDieEffectSprite;

	/**
	 * Built by createDieModifiers; each can be null when the camp has no motion for that item, and
	 * playDieEffect, reset and deepCopy call them without a check.
	 */
	protected IEntityModifier mGhostModifier, mDieBloodModifier,
			mDieEffectModifier;

	/**
	 * Four walk steps, one per layer (container, effects, back, top), because one modifier
	 * instance keeps its own elapsed time and can only drive one entity at a time.
	 */
	protected MoveByModifier[] mMoveByModifier;

	/**
	 * Three hurt flashes, one each for the container, back and top layers; the effect container is
	 * not tinted.
	 */
	protected IEntityModifier[] mHurtModifier;

	/**
	 * Radar pulse that scales the dot from 1 to 1.5 and back over one second.
	 */
	protected SequenceEntityModifier mRadarFlashModifier;

	/**
	 * Lane set by setPos; attackDone hands camp 2 attacks to it.
	 */
	protected Lane mLane;

	/**
	 * Creates no parts, layers or sprites, so the fields stay null until assigned elsewhere.
	 */
	public Unit() {
		super();
	}

	/**
	 * A chest or limbs whose camp differs from the head's is rebuilt with the head race; for a
	 * camp 0 head with a camp 1 chest, the chest becomes the head race's chest, so all three parts
	 * share one camp.
	 */
	public Unit(int headRace, int chestRace, int limbRace, boolean leftSide) {
		super();

		mUnitPartHead = new UnitPartHead(headRace, leftSide);
		mUnitPartChest = new UnitPartChest(chestRace, leftSide);
		mUnitPartLimbs = new UnitPartLimbs(limbRace, leftSide, this);

		if (mUnitPartChest.getCamp() != mUnitPartHead.getCamp())
			mUnitPartChest = new UnitPartChest(headRace, leftSide);
		if (mUnitPartLimbs.getCamp() != mUnitPartHead.getCamp())
			mUnitPartLimbs = new UnitPartLimbs(headRace, leftSide, this);

		mbLeftSide = leftSide;
		// Both branches set mRace to the head race; only the texture table differs, with left
		// units using mLeftUnitTextures and the others using mEnemyTextures, both indexed by camp.
		if (mbLeftSide) {
			mRace = headRace;
			mUnitContainer = new SmartSpriteGroup(
					GameSceneTextureMgr.mLeftUnitTextures[getCamp()], 26);
		} else {
			mRace = headRace;
			mUnitContainer = new SmartSpriteGroup(
					GameSceneTextureMgr.mEnemyTextures[getCamp()], 26);
		}

		mEffectContainer = new SmartEntity();
		mUnitBackLayer = new SmartEntity();
		mUnitTopLayer = new SmartEntity();

		// Sprites and the 0.6 scale are created only while the game scene is current; outside it
		// the shadow, health, radar and death sprites remain null, and the game-scene branches
		// elsewhere skip them.
		if (GameActivity.sCurrentScene == GameActivity.mGameScene) {
			createSprites();
			setScaleAlive(.6f);
		}
		// fixedValue false adds random noise to speed, and getNewValue adds no stage-based bonus.
		setNewUnitProps(mUnitPartHead, mUnitPartChest, mUnitPartLimbs, false,
				false);
		// Starts in the paused-walk state, which is the state move requires before it registers a
		// walk step.
		mState = UnitState.UNIT_STAND_WALKING;
	}

	/**
	 * Places the head's attack effect sprites, hidden, on the given layer. Effect 1 is used for
	 * camp 2 or race 3. Effect 2_2 and effect 2_3 are used when the camp is not 2 and UnitMotion
	 * reports items 16 and 17 for the head race. Race 3 also gets duplicate explosion sprites.
	 */
	public void attachAttackEffects(Entity bottomLayer) {

		if (getCamp() == 2 || mRace == 3) {
			bottomLayer.attachChild(mUnitPartHead.mAttackEffect_1.mBaseSprite);
			mUnitPartHead.mAttackEffect_1.mBaseSprite.setVisible(false);
		}

		if ((getCamp() != 2)
				&& UnitMotion.unitPartExist(getCamp(), mUnitPartHead.mRace,
						16)) {
			bottomLayer
					.attachChild(mUnitPartHead.mAttackEffect_2_2.mBaseSprite);
			mUnitPartHead.mAttackEffect_2_2.mBaseSprite.setVisible(false);
		}

		if ((getCamp() != 2)
				&& (UnitMotion.unitPartExist(getCamp(), mUnitPartHead.mRace,
						17))) {
			// attachChild with index 0 inserts at the front of the child list, so for race 3 the
			// effect draws beneath everything else on that layer.
			if (mRace == 3)
				bottomLayer.attachChild(
						mUnitPartHead.mAttackEffect_2_3.mBaseSprite, 0);
			else
				bottomLayer
						.attachChild(mUnitPartHead.mAttackEffect_2_3.mBaseSprite);
			mUnitPartHead.mAttackEffect_2_3.mBaseSprite.setVisible(false);
		}

		// 攻击爆炸另一份
		if (mRace == 3) {
			bottomLayer.attachChild(mUnitPartHead.mAttackEffect_2_2.mDupSprite);
			mUnitPartHead.mAttackEffect_2_2.mDupSprite.setVisible(false);
			bottomLayer.attachChild(
					mUnitPartHead.mAttackEffect_2_3.mDupSprite, 0);
			mUnitPartHead.mAttackEffect_2_3.mDupSprite.setVisible(false);

			bottomLayer
					.attachChild(mUnitPartHead.mAttackEffect_2_2.mDupSprite3);
			mUnitPartHead.mAttackEffect_2_2.mDupSprite3.setVisible(false);
			bottomLayer.attachChild(mUnitPartHead.mAttackEffect_2_3.mDupSprite3,
					0);
			mUnitPartHead.mAttackEffect_2_3.mDupSprite3.setVisible(false);
		}
	}

	/**
	 * Attach order sets draw order: children attached later draw over earlier ones, so the
	 * sequence below runs from the far legs through chest, neck, mouth and head to the near legs
	 * and right wing.
	 */
	public void attachToScene(SmartEntity bottomLayer) {
		bottomLayer.attachChild(mUnitBackLayer);
		bottomLayer.attachChild(mUnitContainer);
		bottomLayer.attachChild(mUnitTopLayer);

		// 左脚(后)
		if (mUnitPartLimbs.mRace == 18) {
			mUnitContainer.attachChild(mUnitPartLimbs.mLFFoot.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mLFLeg_2.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mLFLeg_1.mBaseSprite);
		} else {
			mUnitContainer.attachChild(mUnitPartLimbs.mLFLeg_1.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mLFLeg_2.mBaseSprite);
			if (mUnitPartLimbs.mRace >= 8)
				mUnitContainer.attachChild(mUnitPartLimbs.mLFFoot.mBaseSprite);
		}

		// 左脚(前)
		if (mUnitPartLimbs.mRace == 18) {
			mUnitContainer.attachChild(mUnitPartLimbs.mLBFoot.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mLBLeg_2.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mLBLeg_1.mBaseSprite);
		} else {
			mUnitContainer.attachChild(mUnitPartLimbs.mLBLeg_1.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mLBLeg_2.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mLBFoot.mBaseSprite);
		}

		// 胸部-尾巴
		if ((getCamp() != 0 && mUnitPartChest.mRace != 15)
				|| (getCamp() == 0
				&& (UnitConstants.sBipedTailType[mUnitPartChest.mRace] != 0))) //
			mUnitBackLayer.attachChild(mUnitPartChest.mTail.mBaseSprite);
		// The race <= 7 test runs first, so sBipedTailType is read only for those races. Tails
		// animate for tail type 2, chest races 8 to 14, or limbs race 16 and up. A dead unit's
		// tail is frozen on frame 0, and camp 1 tails are tilted by -30 degrees.
		if (((mUnitPartChest.mRace <= 7) && (UnitConstants.sBipedTailType[mUnitPartChest.mRace] == 2))//
				|| (mUnitPartChest.mRace >= 8 && mUnitPartChest.mRace <= 14)//
				|| mUnitPartLimbs.mRace >= 16//
		) {
			AnimatedSprite animatedSprite = (AnimatedSprite) mUnitPartChest.mTail.mBaseSprite;
			if (isAlive()) {
				animatedSprite.animate((long) (mUnitPartChest.mDurationMakeup * UNIT_ANIMATION_TIME));
			} else {
				animatedSprite.stopAnimation(0);
				if (getCamp() == 1)
					animatedSprite.setRotation(-30);
			}
		}

		// 胸部-左翅膀
		if (mUnitPartChest.mRace == 12
				|| mUnitPartLimbs.mRace >= 16) {
			mUnitBackLayer.attachChild(mUnitPartChest.mLeftWing.mBaseSprite);

			if (isAlive())
				((AnimatedSprite) mUnitPartChest.mLeftWing.mBaseSprite)
						.animate((long) (mUnitPartChest.mDurationMakeup * UNIT_ANIMATION_TIME));
			else {
				if (mUnitPartChest.mRace == 12)
					((AnimatedSprite) mUnitPartChest.mLeftWing.mBaseSprite)
							.stopAnimation(3);
				else
					((AnimatedSprite) mUnitPartChest.mLeftWing.mBaseSprite)
							.stopAnimation(0);
			}
		}

		// 胸部
		mUnitContainer.attachChild(mUnitPartChest.mChest.mBaseSprite);

		// 头部颈部
		if (mUnitPartLimbs.mRace >= 16) {
			mUnitContainer.attachChild(mUnitPartHead.mNeck[4].mBaseSprite);
			mUnitContainer.attachChild(mUnitPartHead.mNeck[3].mBaseSprite);
			mUnitContainer.attachChild(mUnitPartHead.mNeck[2].mBaseSprite);
			mUnitContainer.attachChild(mUnitPartHead.mNeck[1].mBaseSprite);
			mUnitContainer.attachChild(mUnitPartHead.mNeck[0].mBaseSprite);
		}

		// 嘴吧
		if (Arrays.binarySearch(UnitConstants.UNIT_RACE_NO_MOUTH, mUnitPartHead.mRace) < 0)
			if (mUnitPartHead.mRace == 12)
				mUnitContainer.attachChild(mUnitPartHead.mMouth.mBaseSprite);
			else
				mUnitBackLayer.attachChild(mUnitPartHead.mMouth.mBaseSprite);

		// 鼻子
		if (mRace == 15)
			mUnitContainer.attachChild(mUnitPartHead.mNose.mBaseSprite);

		// 头
		mUnitContainer.attachChild(mUnitPartHead.mHead.mBaseSprite);

		// 右脚(后)
		if (mUnitPartLimbs.mRace == 18) {
			mUnitContainer.attachChild(mUnitPartLimbs.mRBFoot.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mRBLeg_2.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mRBLeg_1.mBaseSprite);
		} else {
			mUnitContainer.attachChild(mUnitPartLimbs.mRBLeg_1.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mRBLeg_2.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mRBFoot.mBaseSprite);
		}

		// 右脚(前)
		if (mUnitPartLimbs.mRace == 18) {
			mUnitContainer.attachChild(mUnitPartLimbs.mRFFoot.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mRFLeg_2.mBaseSprite);
			mUnitContainer.attachChild(mUnitPartLimbs.mRFLeg_1.mBaseSprite);
		} else {
			mUnitContainer.attachChild(mUnitPartLimbs.mRFLeg_1.mBaseSprite);

			// For limbs race 3 the weapon and this leg's second segment go to the top layer, in
			// front of the right wing and everything in the body layer.
			if (mUnitPartLimbs.mRace == 3) {
				mUnitTopLayer.attachChild(mUnitPartLimbs.mWeapon.mBaseSprite);
				mUnitTopLayer.attachChild(mUnitPartLimbs.mRFLeg_2.mBaseSprite);
			} else
				mUnitContainer.attachChild(mUnitPartLimbs.mRFLeg_2.mBaseSprite);

			if (mUnitPartLimbs.mRace >= 8)
				mUnitContainer.attachChild(mUnitPartLimbs.mRFFoot.mBaseSprite);
		}

		// 胸部-右翅膀
		if (mUnitPartChest.mRace == 12
				|| mUnitPartLimbs.mRace >= 16) {
			mUnitTopLayer.attachChild(mUnitPartChest.mRightWing.mBaseSprite);

			if (isAlive())
				((AnimatedSprite) mUnitPartChest.mRightWing.mBaseSprite)
						.animate((long) (mUnitPartChest.mDurationMakeup * UNIT_ANIMATION_TIME));
			else {
				if (mUnitPartChest.mRace == 12)
					((AnimatedSprite) mUnitPartChest.mRightWing.mBaseSprite)
							.stopAnimation(3);
				else
					((AnimatedSprite) mUnitPartChest.mRightWing.mBaseSprite)
							.stopAnimation(0);
			}
		}

		// Only in the game scene: alive units get the shadow (mBaseSprite), health bars and radar
		// dot, all hidden until used. The death sprites are attached even for dead units, since
		// the effect container is what stays attached after death.
		if (GameActivity.sCurrentScene == GameActivity.mGameScene) {
			GameScene.mEffectLayer.attachChild(mEffectContainer);
			if (isAlive()) {
				mUnitBackLayer.attachChild(mBaseSprite);
				mBaseSprite.setVisible(false);
				mEffectContainer.attachChild(mHealthBgSprite);
				mHealthBgSprite.setVisible(false);
				mEffectContainer.attachChild(mHealthSprite);
				mHealthSprite.setVisible(false);
				GameScene.mTopUILayer.attachChild(mRadarPointSprite);
				mRadarPointSprite.setVisible(false);
			}
			attachAttackEffects(mEffectContainer);
			mEffectContainer
					.attachChild(mUnitPartChest.mBloodEffect.mBaseSprite);
			mUnitPartChest.mBloodEffect.mBaseSprite.setVisible(false);
			mEffectContainer.attachChild(mGhostSprite);
			mGhostSprite.setVisible(false);
			mEffectContainer.attachChild(mDieEffectSprite);
			mDieEffectSprite.setVisible(false);
			mEffectContainer.attachChild(mDieBloodSprite);
			mDieBloodSprite.setVisible(false);
		}
	}

	@Override
	public void attack(int distance) {
		mCurAttackMod = (int) StageDataConstants.UNIT_BASE_PROPS[mUnitPartHead.mRace][5];

		mUnitPartHead.attack(mCurAttackMod);
		mUnitPartChest.attack(mCurAttackMod);
		mUnitPartLimbs.attack(mCurAttackMod);
		updateAttackEffectPosition();
		mState = UnitState.UNIT_ATTACK;

		flashRadarPoint();

		if ((mAttackHost == null) || (mAttackHost.mState == UnitState.UNIT_DEAD)) {
			mHealthSprite.setVisible(false);
			mHealthBgSprite.setVisible(false);
		}
	}

	@Override
	protected void attackDone() {
		float dpa;

		if (mCurAttackMod == 0) {
			dpa = mDpa1;
		} else {
			dpa = mDpa2;
		}

		if (getCamp() == 2) {
			mLane.handleDragonAttackDone(this, dpa);

		} else {
			if ((mAttackTarget != null)
					&& (mAttackTarget.mState != UnitState.UNIT_DEAD)) {
				mAttackTarget.beAttacked(dpa);

				if (mAttackTarget.mHealth <= 0) {
					mAttackTarget.mAttackHost = null;
					mAttackTarget = null;
				}
			}
		}
	}

	@Override
	protected float beAttacked(float dpa) {

		float damage = 0;

		if (mState != UnitState.UNIT_DEAD) {
			showHurtEffect();
			if (dpa <= 0)
				dpa = 1;
			mHealth -= dpa;
			mBeAttackedNum++;
			mHealthSprite.setWidth(mHealthSprite.getBaseWidth()
					* (mHealth / mInitHealth));
			flashRadarPoint();
			damage = dpa;
		}

		return damage;
	}

	/**
	 * Divides power by the camp's average power (camp 2 has its own average) and maps that ratio
	 * to a level through StageDataConstants.
	 */
	public int calcLevelFromAttr() {
		int power = getBasicValue();
		float powerAverage = (getCamp() == 2) ? StageDataConstants.UNIT_POWER_AVERAGE_DRAGON
				: StageDataConstants.UNIT_POWER_AVERAGE;
		return StageDataConstants.getLevelFromIncrFactor(power / powerAverage);
	}

	@Override
	public void celebrate() {

		mUnitPartHead.celebrate();
		mUnitPartChest.celebrate();
		mUnitPartLimbs.celebrate();

		mState = UnitState.UNIT_CELE;
	}

	/**
	 * Builds one death effect as a sequence: a wait of delay/24 seconds, then the camp motion
	 * steps for itemIndex, looked up by the race's offset within its camp. When the wait starts
	 * the sprite is made opaque; when it ends the sprite is shown and, if it has more than one
	 * frame, animated at 125 ms per frame. When the whole sequence ends the sprite is hidden and
	 * reset to frame 0. The method returns null when the camp defines no motion for the item.
	 */
	protected IEntityModifier createDieModifier(int itemIndex, int delay) {
		IEntityModifier[][] entityModifiers = UnitMotion
				.initCampModifiersWithSpeed(getCamp(), mRace
						- UnitConstants.CAMP_RACE_START[getCamp()], itemIndex,
						1.0f, false);

		IEntityModifier dieModifier = null;
		if ((entityModifiers[0] != null) && (entityModifiers[0].length > 0)) {
			DelayModifier delayModifier = new DelayModifier(delay
					/ 24.0f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pIModifier,
						IEntity pIEntity) {
					pIEntity.setAlpha(1);
				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pIModifier,
						IEntity pIEntity) {
					pIEntity.setVisible(true);
					if (((ComposedAnimatedSprite) pIEntity).getFrameCount() > 1)
						((ComposedAnimatedSprite) pIEntity).animate(125);
				}
			});

			// Fade length in 1/24 s: 5 for delay 5, 1 for delay 1, otherwise 2. The start alpha is
			// 0.15 for delay 5 and 0.3 otherwise, and the end alpha is always 0.6.
			int fadeTime = (delay == 5) ? 5 : ((delay == 1) ? 1 : 2);
			AlphaModifier alphaModifier = new AlphaModifier(fadeTime
					/ 24.0f, (delay == 5) ? 0.15f
					: 0.3f, .6f);

			IEntityModifier[] modifiers = new IEntityModifier[1
					+ entityModifiers[0].length];
			modifiers[0] = delayModifier;
			// The fade runs alongside the first motion step only when delay is 5 or more, so the
			// ghost (5) and the blood (13) fade in while the die effect (1) does not; for the
			// blood, the wait is 13/24 s, about 0.54 s.
			for (int i = 0; i < entityModifiers[0].length; ++i)
				if (i == 0 && delay >= 5) {
					modifiers[i + 1] = new ParallelEntityModifier(
							alphaModifier, entityModifiers[0][i]);
				} else
					modifiers[i + 1] = entityModifiers[0][i];

			dieModifier = new SequenceEntityModifier(
					new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pIModifier,
								IEntity pIEntity) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pIModifier,
								IEntity pIEntity) {
							pIEntity.setVisible(false);
							if (((ComposedAnimatedSprite) pIEntity)
									.getFrameCount() > 1)
								((AnimatedSprite) pIEntity).stopAnimation(0);
						}
					}, modifiers);
		}

		return dieModifier;
	}

	protected void createDieModifiers() {
		// Item indices match the texture indices of the three death sprites in createSprites; the
		// delays stagger them so the die effect starts first, then the ghost, then the blood.
		mGhostModifier = createDieModifier(19, 5);
		mDieEffectModifier = createDieModifier(20, 1);
		mDieBloodModifier = createDieModifier(21, 13);
	}

	/**
	 * Each flash tints the layer (red at 1, green and blue rising from 0.3 to 1 over 0.4 s) while
	 * shaking it 3 px back, 3 px forward, twice, at 0.04 s per move, so the net displacement is
	 * zero. The first move goes against the facing direction. The two later moves are deep copies
	 * so each step in the sequence keeps its own state.
	 */
	protected void createHurtModifier() {
		mHurtModifier = new IEntityModifier[3];

		for (int i = 0; i < 3; ++i) {
			mHurtModifier[i] = new ColorModifier(0.4f, 1, 1, 0.3f, 1, 0.3f, 1);
			MoveByModifier moveByModifier = new MoveByModifier(0.04f,
					mbLeftSide ? -3 : 3, 0);
			MoveByModifier moveByModifier1 = new MoveByModifier(0.04f,
					mbLeftSide ? 3 : -3, 0);

			IEntityModifier[] entityModifiers = { moveByModifier,
					moveByModifier1, moveByModifier.deepCopy(),
					moveByModifier1.deepCopy() };

			IEntityModifier shakeModifier = new SequenceEntityModifier(
					entityModifiers);
			mHurtModifier[i] = new ParallelEntityModifier(mHurtModifier[i],
					shakeModifier);
		}
	}

	/**
	 * Column 6 of the head race's UNIT_BASE_PROPS row is the same value added to the attack rate
	 * lengths in the mDpa formulas, so the part animations and the damage per attack use one
	 * delay.
	 */
	protected void createModifiers() {
		createMoveModifier();
		createDieModifiers();
		createHurtModifier();

		float attackDelay = StageDataConstants.UNIT_BASE_PROPS[mUnitPartHead.mRace][6];
		mUnitPartHead.createModifiers(mSpeed, false, attackDelay);
		mUnitPartChest.createModifiers(mSpeed, false, attackDelay);
		mUnitPartLimbs.createModifiers(mSpeed, false, attackDelay);
	}

	protected void createMoveModifier() {

		// One walk step covers 36 px, toward +x for the left side and -x for the right; camp 2
		// steps 10% further, 39.6 px.
		float distance = 36.0f * (mbLeftSide ? 1 : -1);

		if (getCamp() == 2)
			distance *= 1.1f;

		// The step time scales with mDurationMakeup, so a unit with a larger makeup covers the
		// same distance more slowly.
		mDurationMakeup = getDurationMakeup();

		mMoveByModifier = new MoveByModifier[4];

		mMoveByModifier[0] = new MoveByModifier(
				0.9583333f * mDurationMakeup, distance, 0) {
			// Only the step created here refreshes the radar dot; it is index 0, which move
			// registers on mUnitContainer.
			@Override
			protected void onChangeValues(final float pSecondsElapsed,
					final IEntity pEntity, final float pValueX,
					final float pValueY) {
				super.onChangeValues(pSecondsElapsed, pEntity, pValueX,
						pValueY);

				updateRadarPosition();
			}
		};
		mMoveByModifier[1] = mMoveByModifier[0].deepCopy();
		mMoveByModifier[2] = mMoveByModifier[0].deepCopy();
		mMoveByModifier[3] = mMoveByModifier[0].deepCopy();
	}

	/**
	 * Every sprite starts off screen at (-200, -200) until setSpritePos or an effect places it.
	 * Health bars load texture indices 34 and 35, the radar dot 36, the death sprites 19 to 21 and
	 * the shadow 14, all scaled 1.6 for the bars.
	 */
	protected void createSprites() {

		mHealthSprite = new Sprite(-200, -200,
				(TextureRegion) GameSceneTextureMgr.getUnitTextureRegion(
						mRace, 34, mbLeftSide));
		mHealthSprite.setScale(1.6f);
		mHealthBgSprite = new Sprite(-200, -200,
				(TextureRegion) GameSceneTextureMgr.getUnitTextureRegion(
						mRace, 35, mbLeftSide));
		mHealthBgSprite.setScale(1.6f);
		mRadarPointSprite = new Sprite(-200, -200,
				(TextureRegion) GameSceneTextureMgr.getUnitTextureRegion(
						mRace, 36, mbLeftSide));

		IEntityModifier modifier1 = new ScaleModifier(0.5f, 1f, 1.5f);
		IEntityModifier modifier2 = new ScaleModifier(0.5f, 1.5f, 1f);
		IEntityModifier[] modifiers = { modifier1, modifier2 };
		mRadarFlashModifier = new SequenceEntityModifier(modifiers);
		mGhostSprite = new ComposedAnimatedSprite(-200, -200,
				(PlistComposedTextureRegion) GameSceneTextureMgr
						.getUnitTextureRegion(mRace, 19,
								mbLeftSide));
		mDieEffectSprite = new ComposedAnimatedSprite(-200, -200,
				(PlistComposedTextureRegion) GameSceneTextureMgr
						.getUnitTextureRegion(mRace, 20,
								mbLeftSide));
		mDieBloodSprite = new ComposedAnimatedSprite(-200, -200,
				(PlistComposedTextureRegion) GameSceneTextureMgr
						.getUnitTextureRegion(mRace, 21,
								mbLeftSide));

		mGhostSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mDieEffectSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mDieBloodSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		mBaseSprite = new ComposedAnimatedSprite(-200, -200,
				(PlistComposedTextureRegion) GameSceneTextureMgr
						.getUnitTextureRegion(mRace, 14,
								mbLeftSide));

		// The shadow is shrunk for camp 0 and stretched horizontally for camps 1 and 2.
		if (getCamp() == 0)
			mBaseSprite.setScale(0.7f);
		else if (getCamp() == 1)
			mBaseSprite.setScaleX(1.1f);
		else if (getCamp() == 2)
			mBaseSprite.setScaleX(1.3f);

		BaseSprite chestSprite = mUnitPartChest.mChest.mBaseSprite;
		BaseSprite LBFootSprite = mUnitPartLimbs.mLBFoot.mBaseSprite;

		// Centers the shadow under the chest and nudges it 1 px toward the facing side; a scaled
		// chest width of 100 and a shadow width of 60 give 50 - 30 + 1 = 21 for a left unit.
		mOffsetX = (chestSprite.getWidthScaled() / 2)
				- mBaseSprite.getWidth()/ 2 + (mbLeftSide ? 1 : -1);
		// Places the shadow at the bottom of the left back foot relative to the chest top, raised
		// by 80 px and corrected by the chest race's entry in sShadowOffsetY; the part sprites
		// must already hold their constructed positions.
		mOffsetY = LBFootSprite.getY() + LBFootSprite.getHeightScaled()
				- chestSprite.getY() - 80 + sShadowOffsetY[mUnitPartChest.mRace];

		if (getCamp() == 2) {
			mOffsetX += mbLeftSide ? -25 : 25;
			mOffsetY += 40;
		}
	}

	@Override
	public void dead() {

		mUnitPartHead.dead();
		mUnitPartChest.dead();
		mUnitPartLimbs.dead();
		AppContext.getActivity().runOnUpdateThread(mUnitDeadRunnable);

		mState = UnitState.UNIT_DEAD;

		for (int i = 0; i < 4; ++i)
			mMoveByModifier[i].reset();
		mUnitContainer.unregisterEntityModifier(mMoveByModifier[0]);
		mEffectContainer.unregisterEntityModifier(mMoveByModifier[1]);
		mUnitBackLayer.unregisterEntityModifier(mMoveByModifier[2]);
		mUnitTopLayer.unregisterEntityModifier(mMoveByModifier[3]);

		mUnitContainer.unregisterEntityModifier(mHurtModifier[0]);
		mUnitBackLayer.unregisterEntityModifier(mHurtModifier[1]);
		mUnitTopLayer.unregisterEntityModifier(mHurtModifier[2]);

		if ((GameActivity.sCurrentScene == GameActivity.mGameScene)
				&& (StageData.mTotalTimeSlot > 10)) {
			playDieEffect();
		}

		// Right-side deaths count as kills, and only the first 60 kills of a stage pay coins: sell
		// price / 100 with integer division, so a price of 750 gives 7.
		if (!mbLeftSide) {
			Player.updateLastStageKill();
			if (Player.getLastStageKill() <= 60) {
				Player.updateLastStageCoins(getSellPrice() / 100);
			}
		}

		if (mAttackTarget != null && mAttackTarget instanceof Unit) {
			((Unit) mAttackTarget).mHealthBgSprite.setVisible(false);
			((Unit) mAttackTarget).mHealthSprite.setVisible(false);
		}
	}

	/**
	 * Detaches the body layers, radar dot and health bars but leaves mEffectContainer attached, so
	 * the death sprites inside it keep playing.
	 */
	protected Runnable mUnitDeadRunnable = new Runnable() {
		@Override
		public void run() {
			mRadarPointSprite.detachSelf();
			mUnitContainer.detachSelf();
			mUnitBackLayer.detachSelf();
			mUnitTopLayer.detachSelf();
			mHealthBgSprite.detachSelf();
			mHealthSprite.detachSelf();
		}
	};

	/**
	 * First scans the copies for a dead one whose blood effect has finished or not started, and
	 * resets the first match. A new Unit is then always built from the same races and side. Its
	 * constructor rolls random stats, which are then overwritten with this unit's values before
	 * the parts copy their state.
	 */
	public Unit deepCopy() {

		Unit unit = null;

		if (mCopyList != null) {
			for (int i = 0; i < mCopyList.size(); i++) {
				Unit copy = mCopyList.get(i);

				if (copy.mState == UnitState.UNIT_DEAD
						&& (copy.mDieBloodModifier.isFinished() || copy.mDieBloodModifier.getSecondsElapsed() <= 0)) {
					copy.reset();
					break;
				}
			}

		} else {
			mCopyList = new ArrayList<Unit>();
		}

		unit = new Unit(mUnitPartHead.mRace, mUnitPartChest.mRace,
				mUnitPartLimbs.mRace, mbLeftSide);
		unit.mAttackDistance = mAttackDistance;
		unit.mSpeed = mSpeed;
		unit.mDurationMakeup = getDurationMakeup();

		unit.mHealth = mHealth;
		unit.mInitHealth = mInitHealth;
		unit.mDps = mDps;
		unit.mDpa1 = mDpa1;
		unit.mDpa2 = mDpa2;
		unit.mCoolDown = mCoolDown;
		unit.setQuality(getQuality());
		unit.bElite = bElite;

		unit.mUnitPartHead.setSpeed(mSpeed);
		unit.mUnitPartChest.setSpeed(mSpeed);
		unit.mUnitPartLimbs.setSpeed(mSpeed);

		unit.mUnitPartHead.deepCopy(mUnitPartHead);
		unit.mUnitPartChest.deepCopy(mUnitPartChest);
		unit.mUnitPartLimbs.deepCopy(mUnitPartLimbs);

		// Calling createMoveModifier on the copy binds the radar callback to the copy, not to this
		// unit, so walk steps are rebuilt only when this unit already has them.
		if (mMoveByModifier != null) {
			unit.createMoveModifier();
		}
		if (mHurtModifier != null) {
			unit.mHurtModifier = new IEntityModifier[mHurtModifier.length];
			for (int i = 0; i < mHurtModifier.length; ++i)
				unit.mHurtModifier[i] = mHurtModifier[i].deepCopy();
		}
		// Relies on the copy's death sprites, which exist only when the copy was constructed in
		// the game scene.
		unit.createDieModifiers();

		if (mCopyList != null)
			mCopyList.add(unit);

		return unit;
	}

	/**
	 * Detaches immediately on the calling thread; detachUnit does the same work queued on the
	 * update thread.
	 */
	public void detachFromScene(SmartEntity bottomLayer) {
		bottomLayer.detachChild(mUnitContainer);
		bottomLayer.detachChild(mUnitBackLayer);
		bottomLayer.detachChild(mUnitTopLayer);
		if (GameActivity.sCurrentScene == GameActivity.mGameScene) {
			GameScene.mEffectLayer.detachChild(mEffectContainer);
			mRadarPointSprite.detachSelf();
		}
	}

	public void detachUnit() {
		AppContext.getActivity().runOnUpdateThread(mDetachUnitRunnable);
	}

	protected Runnable mDetachUnitRunnable = new Runnable() {
		@Override
		public void run() {
			mUnitContainer.detachSelf();
			mUnitBackLayer.detachSelf();
			mUnitTopLayer.detachSelf();
			if (GameActivity.sCurrentScene == GameActivity.mGameScene) {
				mEffectContainer.detachSelf();
				mRadarPointSprite.detachSelf();
			}
		}

	};

	/**
	 * The pulse is restarted only when the dot is back at scale 1, so hits during a running pulse
	 * do not restart it; reset puts the scale back to 1. The shadow is shown at the same time.
	 */
	public void flashRadarPoint() {
		mRadarPointSprite.setVisible(true);
		if (mRadarPointSprite.getScaleX() == 1.f) {
			mRadarFlashModifier.reset();
			mRadarPointSprite.registerEntityModifier(mRadarFlashModifier);
		}
		mBaseSprite.setVisible(true);
	}

	public float getAttack() {
		return mDps;
	}

	public int getAttackDistance() {
		return mAttackDistance;
	}

	/**
	 * Follows the same camp and race rules as attachAttackEffects for effects 1 and 2_2, and
	 * returns null when neither applies.
	 */
	public BaseSprite getAttackSprite() {

		BaseSprite baseSprite = null;

		if (getCamp() == 2 || mRace == 3)
			baseSprite = mUnitPartHead.mAttackEffect_1.mBaseSprite;
		else if ((getCamp() != 2)
				&& UnitMotion.unitPartExist(getCamp(), mUnitPartHead.mRace,
						16))
			baseSprite = mUnitPartHead.mAttackEffect_2_2.mBaseSprite;

		return baseSprite;
	}

	public int getBasicValue() {
		return calcValue(getCamp(), getAttack(), getInitHealth());
	}

	public float getCD() {
		return mCoolDown;
	}

	/**
	 * The constructor forces all three parts into the head's camp, so the head's camp is the
	 * unit's camp.
	 */
	@Override
	public int getCamp() {
		return mUnitPartHead.mHead.getCamp();
	}

	public int getChestRace() {
		return mUnitPartChest.mRace;
	}

	/**
	 * Returns null for camp 2 and for heads with neither race 3 nor motion item 17.
	 */
	public BaseSprite getExplodeSprite() {

		BaseSprite baseSprite = null;

		if (getCamp() != 2) {
			if (mRace == 3)
				baseSprite = mUnitPartHead.mAttackEffect_2_2.mBaseSprite;
			else if (UnitMotion.unitPartExist(getCamp(),
					mUnitPartHead.mRace, 17))
				baseSprite = mUnitPartHead.mAttackEffect_2_3.mBaseSprite;
		}
		return baseSprite;
	}

	public int getLimbRace() {
		return mUnitPartLimbs.mRace;
	}

	/**
	 * Keeps the largest of the three part values, and remembers the other two races. Ties resolve
	 * away from the head: head 5, chest 5, limbs 3 picks the chest. With fixedValue, each
	 * remaining race's UNIT_BASE_PROPS entry is added with a weight of the stage speed times 4 at
	 * max evolve level, or times a random 1 to 4. With a speed of 2 at max level and entries 10
	 * and 15, the bonus is 8*10 + 8*15 = 200.
	 */
	protected float getNewValue(float headValue, float chestValue,
			float limbValue, int headRace, int chestRace, int limbRace,
			boolean fixedValue, boolean maxEvolveLevel, int retrieveIndex) {

		float resultValue = 0;
		int minRace1 = 0;
		int minRace2 = 0;

		if (headValue > chestValue && headValue > limbValue) {
			resultValue = headValue;
			minRace1 = chestRace;
			minRace2 = limbRace;
		} else if (chestValue > limbValue) {
			resultValue = chestValue;
			minRace1 = headRace;
			minRace2 = limbRace;
		} else {
			resultValue = limbValue;
			minRace1 = headRace;
			minRace2 = chestRace;
		}

		if (fixedValue) {
			float baseValue = StageDataConstants.getCurrentIncrSpeed(GameActivity.sCurrentStage);
			float factorWeight1, factorWeight2;
			if (maxEvolveLevel) {
				factorWeight1 = factorWeight2 = baseValue * 4;
			} else {
				factorWeight1 = baseValue * MathUtils.random(1.0f, 4.0f);
				factorWeight2 = baseValue * MathUtils.random(1.0f, 4.0f);
			}
			resultValue += factorWeight1
					* StageDataConstants.UNIT_BASE_PROPS[minRace1][retrieveIndex]
					+ factorWeight2
					* StageDataConstants.UNIT_BASE_PROPS[minRace2][retrieveIndex];
		}

		return resultValue;
	}

	public float getScaleRate() {
		return mScale;
	}

	public int getSelectedLink() {
		return mSelectedLink;
	}

	/**
	 * The result is truncated to int; a coin factor of 1.5 gives 375.
	 */
	public int getSellPrice() {
		return (int) (VALUE_SUB * StageDataConstants
				.getCoinIncrSpeed(calcLevelFromAttr()));
	}

	public float getSpeed() {
		return mSpeed;
	}

	/**
	 * Compound division on an int truncates, so camp 2 power 1020 becomes 600. The cost is 10 plus
	 * one stone per 180 power above 250: 610 power gives 12. The 30-stone cap applies before the
	 * camp 2 multiplier, so camp 2 can reach 54, or 56 past stage 60.
	 */
	public int getStoneCost() {
		int power = getBasicValue();

		if (getCamp() == 2)
			power /= 1.7f;

		float stoneValue = (power < VALUE_SUB) ? 10 : (10 + (power - VALUE_SUB)
				/ RSC_BASE);
		if (stoneValue > 30) {
			stoneValue = 30;
		}

		if (getCamp() == 2) {
			stoneValue *= 1.8f;
			if (GameActivity.sCurrentStage > 60)
				stoneValue *= 1.05f;
		}

		return (int) stoneValue;
	}

	@Override
	public float getX() {
		float centerX = 0;
		BaseSprite chestSprite = mUnitPartChest.mChest.getSprite();
		BaseSprite headSprite = mUnitPartHead.mHead.getSprite();
		if (getCamp() == 0) {
			// 取胸部中点
			centerX = chestSprite.getX() + chestSprite.getWidthScaled() / 2;
		} else if (getCamp() == 1) {
			// 取胸部边缘,左右偏移修正
			if (mbLeftSide)
				centerX = chestSprite.getX() + chestSprite.getWidthScaled() - 20;
			else
				centerX = chestSprite.getX() + 20;
		} else if (getCamp() == 2) {
			// 龙取头部边缘
			if (mbLeftSide) {
				centerX = headSprite.getX();
			} else {
				centerX = headSprite.getX() + headSprite.getWidthScaled();
			}
			if (mUnitPartHead.mRace == 17
					|| mUnitPartHead.mRace == 19)
				centerX += mbLeftSide ? 20 : -20;
		}

		return 0.4f * (mChestCenterX - centerX) + centerX + mUnitContainer.getX();

	}

	@Override
	public float getY() {
		/** 以头部中点为准 */
		return mUnitPartHead.mHead.getSprite().getY() + mUnitPartHead.mHead.getSprite().getHeightScaled()/2 + mUnitContainer.getY();
	}


    /**
     * Derived from the anchor alone, so the value changes every time setSpritePos moves the unit.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + Float.floatToIntBits(mChestCenterX);
        result = 31 * result + Float.floatToIntBits(mChestCenterY);
        return result;
    }
    
	public boolean isAlive() {
		return bAlive;
	}

	public boolean isElite() {
		return bElite;
	}

	/**
	 * Compares dps, initial health, speed, cooldown and the three part races, but not current
	 * health, quality or elite state. floatToIntBits makes NaN equal to NaN and 0.0 different from
	 * -0.0.
	 */
	public boolean isPropertyEq(Object obj) {

		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;

		Unit other = (Unit) obj;

		if (Float.floatToIntBits(mDps) != Float.floatToIntBits(other.mDps))
			return false;

		if (Float.floatToIntBits(mInitHealth) != Float
				.floatToIntBits(other.mInitHealth))
			return false;

		if (Float.floatToIntBits(mSpeed) != Float
				.floatToIntBits(other.mSpeed))
			return false;

		if (Float.floatToIntBits(mCoolDown) != Float
				.floatToIntBits(other.mCoolDown))
			return false;

		if (mUnitPartChest.mRace != other.mUnitPartChest.mRace)
			return false;

		if (mUnitPartHead.mRace != other.mUnitPartHead.mRace)
			return false;

		if (mUnitPartLimbs.mRace != other.mUnitPartLimbs.mRace)
			return false;

		return true;
	}

	@Override
	public void move() {

		mUnitPartHead.move();
		mUnitPartChest.move();
		mUnitPartLimbs.move();

		if (mMoveByModifier != null
				&& mState == UnitState.UNIT_STAND_WALKING) {
			mMoveByModifier[0].reset();
			mUnitContainer.registerEntityModifier(mMoveByModifier[0]);
			mMoveByModifier[1].reset();
			mEffectContainer.registerEntityModifier(mMoveByModifier[1]);
			mMoveByModifier[2].reset();
			mUnitBackLayer.registerEntityModifier(mMoveByModifier[2]);
			mMoveByModifier[3].reset();
			mUnitTopLayer.registerEntityModifier(mMoveByModifier[3]);
		}

		mState = UnitState.UNIT_WALK;

		resetHealthBarPos();
		mHealthSprite.setVisible(false);
		mHealthBgSprite.setVisible(false);

		// Camp 2 wings are stopped on frame 0 and restarted so each step's flap begins in phase.
		if (getCamp() == 2) {
			((AnimatedSprite) mUnitPartChest.mLeftWing.getSprite())
					.stopAnimation(0);
			((AnimatedSprite) mUnitPartChest.mLeftWing.getSprite())
					.animate((long) (mUnitPartChest.mDurationMakeup * 79.86));

			((AnimatedSprite) mUnitPartChest.mRightWing.getSprite())
					.stopAnimation(0);
			((AnimatedSprite) mUnitPartChest.mRightWing.getSprite())
					.animate((long) (mUnitPartChest.mDurationMakeup * 79.86));
		}

		if (bElite) {
			flashRadarPoint();
		}
	}

	@Override
	protected void pause() {
	}

	/**
	 * Death sprites are placed at fixed offsets from the anchor; for camp 2 the blood sits 35 px
	 * lower (-130 instead of -165).
	 */
	protected void playDieEffect() {
		mGhostSprite.setPosition(mChestCenterX - 187, mChestCenterY - 185);
		mDieEffectSprite.setPosition(mChestCenterX - 170, mChestCenterY - 185);

		if (getCamp() == 2) {
			mDieBloodSprite.setPosition(mChestCenterX - 187,
					mChestCenterY - 130);
		} else {
			mDieBloodSprite
					.setPosition(mChestCenterX - 187, mChestCenterY - 165);
		}

		mGhostModifier.reset();
		mGhostSprite.registerEntityModifier(mGhostModifier);

		mDieEffectModifier.reset();
		mDieEffectSprite.registerEntityModifier(mDieEffectModifier);

		mDieBloodModifier.reset();
		mDieBloodSprite.registerEntityModifier(mDieBloodModifier);

        // At most two death sounds per camp play while the sound counter in GameScene stays below
        // 2, and only while the game scene is running; the sound id is the camp plus 16.
        if (GameScene.sDieSoundCount[getCamp()] < 2
                && GameActivity.sCurrentScene == GameActivity.mGameScene
                && GameScene.mState == GameScene.GameSceneState.GAME_RUNNING) {
			GameActivity.sSoundPlayer.playSound(getCamp() + 16);
			GameScene.sDieSoundCount[getCamp()]++;
		}
	}

	/**
	 * Part defaults are rebuilt for the stage before the unit stats are recomputed, and the
	 * recompute adds fresh random noise.
	 */
	public void rebuildAttributes(int keyStageMatched) {
		mUnitPartHead.setStageMatched(keyStageMatched);
		mUnitPartHead.initDefaultValues();

		mUnitPartChest.setStageMatched(keyStageMatched);
		mUnitPartChest.initDefaultValues();

		mUnitPartLimbs.setStageMatched(keyStageMatched);
		mUnitPartLimbs.initDefaultValues();

		setNewUnitProps(mUnitPartHead, mUnitPartChest, mUnitPartLimbs, false,
				false);
	}

	/**
	 * Queued by reset; it does nothing unless the parts and all three death sprites exist.
	 */
	private final Runnable unregisterModifiersTask = new Runnable() {
		@Override
		public void run() {
			if (mUnitPartHead != null && mUnitPartChest != null
					&& mUnitPartLimbs != null && mGhostSprite != null
					&& mDieEffectSprite != null && mDieBloodSprite != null) {
				mUnitPartHead.reset();
				mUnitPartChest.reset();
				mUnitPartLimbs.reset();
				mGhostSprite.unregisterEntityModifier(mGhostModifier);
				mDieEffectSprite.unregisterEntityModifier(mDieEffectModifier);
				mDieBloodSprite.unregisterEntityModifier(mDieBloodModifier);
			}
		}
	};

	@Override
	public void reset() {

		mHealth = mInitHealth;
		mHealthSprite.setWidth(mHealthSprite.getBaseWidth());

		if (mAttackTarget != null) {
			mAttackTarget.mAttackHost = null;
			mAttackTarget = null;
		}

		if (mAttackHost != null) {
			mAttackHost.mAttackTarget = null;
			mAttackHost = null;
		}

		mUnitContainer.setPosition(0, 0);
		mEffectContainer.setPosition(0, 0);
		mUnitBackLayer.setPosition(0, 0);
		mUnitTopLayer.setPosition(0, 0);

		mUnitContainer.setColor(1, 1, 1);
		mEffectContainer.setColor(1, 1, 1);
		mUnitBackLayer.setColor(1, 1, 1);
		mUnitTopLayer.setColor(1, 1, 1);
		mGhostSprite.setVisible(false);
		mGhostModifier.reset();

		/** 在更新线程中重置部件并注销死亡特效修饰器 */
		GameActivity activity = AppContext.getActivity();
		if (activity != null) {
			activity.runOnUpdateThread(unregisterModifiersTask);
		}

		mDieEffectSprite.setVisible(false);
		mDieEffectModifier.reset();
		mDieBloodSprite.setVisible(false);
		mDieBloodModifier.reset();

		mRadarPointSprite.setScale(1);
		mBaseSprite.setVisible(false);
	}

	/**
	 * Calls dead on each copy, which queues its detach and may start its death effects.
	 */
	public void resetCopylist() {

		int size = 0;
		if (mCopyList != null)
			size = mCopyList.size();

		for (int i = 0; i < size; ++i) {
			Unit copy = mCopyList.get(i);
			copy.dead();
		}
	}

	/**
	 * Changes only x: the bar is centered on the chest using unscaled base widths, and its current
	 * y is kept. The backdrop sits 1 px up and left of the bar.
	 */
	protected void resetHealthBarPos() {
		mHealthSprite.setPosition(//
				mUnitPartChest.mChest.getSprite().getX() //
						+ mUnitPartChest.mChest.getSprite().getBaseWidth() / 2
						- mHealthSprite.getBaseWidth() / 2,//
				mHealthSprite.getY());
		mHealthBgSprite.setPosition(mHealthSprite.getX() - 1,
				mHealthSprite.getY() - 1);
	}

	@Override
	protected void resume() {
	}

	public void setAlive(boolean isLive) {
		bAlive = isLive;
	}

	@Override
	protected void setAttackTarget(UnitPart bp, int distance) {

		if (mAttackTarget != null && mAttackTarget != bp
				&& mAttackTarget instanceof Unit) {
			((Unit) mAttackTarget).mHealthBgSprite.setVisible(false);
			((Unit) mAttackTarget).mHealthSprite.setVisible(false);
			((Unit) mAttackTarget).mAttackHost = null;
		}

		mAttackTarget = bp;
		mTargetDist = distance;

		if (bp instanceof Fort)
			bp.mAttackTarget = this;
		mAttackTarget.mAttackHost = this;
		mUnitPartHead.setAttackTarget(bp, distance);
		mUnitPartChest.setAttackTarget(bp, distance);
		mUnitPartLimbs.setAttackTarget(bp, distance);
	}

	/**
	 * The default y is 15 px above the chest. Camp 0 uses 15 px above the head, chest race 19 uses
	 * 20 px below the chest top, and camp 2 uses the chest top. Chest race 19 is tested before
	 * camp 2.
	 */
	protected void setHealthBarPos() {
		mHealthSprite.setPosition(//
				mUnitPartChest.mChest.getSprite().getX() //
						+ mUnitPartChest.mChest.getSprite().getBaseWidth() / 2
						- mHealthSprite.getBaseWidth() / 2,//
				mUnitPartChest.mChest.getSprite().getY() - 15);

		if (getCamp() == 0) {
			mHealthSprite.setPosition(//
					mHealthSprite.getX(), //
					mUnitPartHead.mHead.getSprite().getY() - 15);
		} else if (mUnitPartChest.mRace == 19) {
			mHealthSprite.setPosition(mHealthSprite.getX(), //
					20 + mUnitPartChest.mChest.getSprite().getY());
		} else if (getCamp() == 2) {
			mHealthSprite.setPosition(mHealthSprite.getX(), //
					mUnitPartChest.mChest.getSprite().getY());
		}

		mHealthBgSprite.setPosition(mHealthSprite.getX() - 1,
				mHealthSprite.getY() - 1);
	}

	/**
	 * Speed is capped at 45 before the duration makeup is derived. Damage per attack is dps *
	 * makeup * (rate length + head delay) / 24: attack 10, makeup 1 and a sum of 12 give 5.
	 */
	public void setKeyValues(float health, float attack, float movementSpeed) {
		mHealth = health;
		mInitHealth = mHealth;
		mSpeed = movementSpeed;
		if (mSpeed > 45)
			mSpeed = 45;
		mDurationMakeup = getDurationMakeup();

		mDps = attack;
		mDpa1 = mDps * mDurationMakeup
				* ((UnitMotion.ATTACK_RATE_LEN_1[getCamp()] + StageDataConstants.UNIT_BASE_PROPS[mUnitPartHead.mRace][6]))
				/ 24.0f;
		mDpa2 = mDps * mDurationMakeup
				* ((UnitMotion.ATTACK_RATE_LEN_2[getCamp()] + StageDataConstants.UNIT_BASE_PROPS[mUnitPartHead.mRace][6]))
				/ 24.0f;
	}

	/** 由头、胸、四肢三部分决定单位的属性 */
	protected void setNewUnitProps(UnitPart head, UnitPart chest,
			UnitPart limbs, boolean fixedValue, boolean maxEvolveLevel) {

		// Speed combines the limbs speed with the head and chest speeds divided by it: 10, 6 and 5
		// give 2 + 5 + 1.2 = 8.2. When not fixed, a whole-number shift between -1 and 1 is added.
		// The result is capped at 45.
		mAttackDistance = head.mAttackDistance;
		mSpeed = ((head.mSpeed / limbs.mSpeed) + limbs.mSpeed + (chest.mSpeed / limbs.mSpeed));
		if (!fixedValue)
			mSpeed += MathUtils.random(-1, 1);

		if (mSpeed > 45)
			mSpeed = 45;
		mDurationMakeup = getDurationMakeup();

		mHealth = getNewValue(head.mHealth, chest.mHealth, limbs.mHealth,
				head.mRace, chest.mRace, limbs.mRace, fixedValue,
				maxEvolveLevel, 0);
		// Health and dps always get random noise, even when fixedValue is set, and mInitHealth
		// copies the noisy value so the bar starts full.
		mHealth += MathUtils.random(-20, 20);
		mInitHealth = mHealth;

		mDps = getNewValue(head.mDps, chest.mDps, limbs.mDps, head.mRace,
				chest.mRace, limbs.mRace, fixedValue, maxEvolveLevel, 1);
		mDps += MathUtils.random(-1, 2);
		mDpa1 = mDps
				* mDurationMakeup
				* ((UnitMotion.ATTACK_RATE_LEN_1[getCamp()] + StageDataConstants.UNIT_BASE_PROPS[head.mRace][6]))
				/ 24.0f;
		mDpa2 = mDps
				* mDurationMakeup
				* ((UnitMotion.ATTACK_RATE_LEN_2[getCamp()] + StageDataConstants.UNIT_BASE_PROPS[head.mRace][6]))
				/ 24.0f;
		// The default cooldown for camps 0 and 1.
		mCoolDown = 9;

		// Camp 2 uses cooldown 15 instead of 9. Past stage 60 its dps, damage per attack and health
		// grow by 5%, and mInitHealth is synced again so the bar stays full.
		if (getCamp() == 2) {
			mCoolDown = 15;
			if (GameActivity.sCurrentStage > 60) {
				mDps *= 1.05f;
				mDpa1 *= 1.05f;
				mDpa2 *= 1.05f;
				mHealth *= 1.05f;
				mInitHealth = mHealth;
			}
		}

		// Only fixed-value units get a quality, chosen from how far their level sits from the
		// standard card level.
		if (fixedValue) {
			int level = calcLevelFromAttr();
			setQuality(Card.getQualityViaLevelDelta(level
					- Card.getCardStandardLevel()));
		}
	}

	/**
	 * Lanes are 58 px apart starting at y 158 for lane 0. The right back foot's height and offset
	 * are subtracted and the limbs race entry in sUnitPosOffsetY is added. x is 10 px per column
	 * plus 100, shifted by camp and side: camp 1 on the right at column 3 gives 30 + 100 + 80 =
	 * 210.
	 */
	public void setPos(int col, int lane, Lane lane_ref) {

		mState = UnitState.UNIT_STAND_WALKING;
		mPosCol = col;
		mPosLane = lane;

		mLane = lane_ref;
		setAlive(true);

		float yPos = (mPosLane + 1) * 58 + 100
				- mUnitPartLimbs.mRBFoot.mBaseSprite.getHeight()
				- mUnitPartLimbs.mRBFoot.mOffsetY
				+ sUnitPosOffsetY[mUnitPartLimbs.mRace];

        if (getCamp() == 0 && mbLeftSide) {
            setSpritePos(mPosCol * 10.0f + 100.0f - 20.0f, yPos);
        } else if (getCamp() == 0 && !mbLeftSide) {
            setSpritePos(mPosCol * 10.0f + 100.0f + 40.0f, yPos);
        } else if (getCamp() == 1 && mbLeftSide) {
            setSpritePos(mPosCol * 10.0f + 100.0f - 40.0f, yPos);
        } else if (getCamp() == 1 && !mbLeftSide) {
            setSpritePos(mPosCol * 10.0f + 100.0f + 80.0f, yPos);
        } else if (getCamp() == 2 && mbLeftSide) {
            setSpritePos(mPosCol * 10.0f + 100.0f - 80.0f, yPos);
        } else if (getCamp() == 2 && !mbLeftSide) {
            setSpritePos(mPosCol * 10.0f + 100.0f + 80.0f, yPos);
        }

		// The first placement records the shadow x; later placements put it back there after
		// setSpritePos has moved it.
		if (mbShadowSaved)
			mBaseSprite.setPosition(mInitX, mBaseSprite.getY());
		else {
			mInitX = mBaseSprite.getX();
			mbShadowSaved = true;
		}
	}

	/**
	 * Sets the stored scale and scales all four layers around the anchor set by setSpritePos.
	 */
	protected void setScaleAlive(float scale) {
		mScale = scale;
		mUnitContainer.setScale(scale);
		mEffectContainer.setScale(scale);
		mUnitTopLayer.setScale(scale);
		mUnitBackLayer.setScale(scale);
	}

	/**
	 * Reductions apply only below 1 and stack: for camp 2, 0.5 becomes 0.3; for chest race 12, 0.5
	 * becomes 0.425.
	 */
	public void setScaleRate(float scale) {
		if (scale < 1 && getCamp() == 2)
			scale *= 0.6f;
		if (scale < 1 && (mUnitPartChest.mRace == 12)
		) {
			scale *= 0.85f;
		}

		setScaleAlive(scale);
	}

	public void setSelectedLink(int gl) {
		mSelectedLink = gl;
	}

	@Override
	public void setSpritePos(float x, float y) {
		mChestCenterX = x;
		mChestCenterY = y;
		mUnitContainer.setScaleCenter(x, y);
		mEffectContainer.setScaleCenter(x, y);
		mUnitBackLayer.setScaleCenter(x, y);
		mUnitTopLayer.setScaleCenter(x, y);

		mUnitPartHead.setSpritePos(x, y);
		mUnitPartChest.setSpritePos(x, y);
		mUnitPartLimbs.setSpritePos(x, y);

		if ((GameActivity.sCurrentScene == GameActivity.mGameScene)
				&& bAlive) {
			mBaseSprite.setPosition(mUnitPartChest.mChest.getX() + mOffsetX,
					mUnitPartChest.mChest.getY() + mOffsetY);

			setHealthBarPos();
		}
	}

	@Override
	protected void showHurtEffect() {
		if (mState != UnitState.UNIT_DEAD) {
			updateBloodEffectPosition();

			if (mAttackHost != null && mAttackHost.mState != UnitState.UNIT_DEAD) {
				mHealthSprite.setVisible(true);
				mHealthBgSprite.setVisible(true);
			}
			if (mUnitContainer != null) {
				mUnitContainer.setColor(1, 1, 1);
				mHurtModifier[0].reset();
				mUnitContainer.registerEntityModifier(mHurtModifier[0]);
			}

			if (mUnitBackLayer != null) {
				mUnitBackLayer.setColor(1, 1, 1);
				mHurtModifier[1].reset();
				mUnitBackLayer.registerEntityModifier(mHurtModifier[1]);
			}
			if (mUnitTopLayer != null) {
				mUnitTopLayer.setColor(1, 1, 1);
				mHurtModifier[2].reset();
				mUnitTopLayer.registerEntityModifier(mHurtModifier[2]);
			}
		}
	}

	@Override
	public void stand() {

		mUnitPartHead.stand();
		mUnitPartChest.stand();
		mUnitPartLimbs.stand();

		if (mState == UnitState.UNIT_WALK)
			mState = UnitState.UNIT_STAND_WALKING;
		else if (mState == UnitState.UNIT_ATTACK)
			mState = UnitState.UNIT_STAND_ATTACKING;

		else if (mState == UnitState.UNIT_CELE)
			mState = UnitState.UNIT_STAND_ATTACKING;
	}

	@Override
	public void update() {

		if (mUnitPartChest.mTail != null
				&& mUnitPartChest.mTail.getSprite() instanceof AnimatedSprite) {

			if (GameScene.mState == GameScene.GameSceneState.GAME_PAUSE
					&& ((AnimatedSprite) mUnitPartChest.mTail.getSprite())
					.isAnimationRunning()) {

				((AnimatedSprite) mUnitPartChest.mTail.getSprite())
						.stopAnimation();

			} else if (GameScene.mState == GameScene.GameSceneState.GAME_RUNNING
					&& !((AnimatedSprite) mUnitPartChest.mTail.getSprite())
					.isAnimationRunning()) {

				((AnimatedSprite) mUnitPartChest.mTail.getSprite()).animate((long) (Unit.UNIT_ANIMATION_TIME * mUnitPartChest.mDurationMakeup));
			}
		}
	}

	/**
	 * Places each attack effect at the anchor. In camp 0 against camp 1, 2_2 is lifted to the
	 * target's vertical center except for head race 3, and it records the target and its x. Effect
	 * 2_3 is reattached if detached, then moved toward the target; mAttackTarget must be set here.
	 */
	protected void updateAttackEffectPosition() {

		if (getCamp() == 2 || mRace == 3)
			mUnitPartHead.mAttackEffect_1.setSpritePos(mChestCenterX,
					mChestCenterY);

		if ((getCamp() != 2)
				&& UnitMotion.unitPartExist(getCamp(), mUnitPartHead.mRace,
						16)) {

			mUnitPartHead.mAttackEffect_2_2.setSpritePos(mChestCenterX, mChestCenterY);

			if (mAttackTarget != null && mAttackTarget.getCamp() == 1
					&& getCamp() == 0
					&& mUnitPartHead.mRace != 3) {
				mUnitPartHead.mAttackEffect_2_2
						.getSprite()
						.setPosition(
								mUnitPartHead.mAttackEffect_2_2.getSprite()
										.getX(),
								mAttackTarget.getY()
								- mUnitPartHead.mAttackEffect_2_2
										.getSprite().getHeight() / 2);
			}

			mUnitPartHead.mAttackEffect_2_2.mTargetX = mAttackTarget
					.getX();

			mUnitPartHead.mAttackEffect_2_2.mAttackTarget = mAttackTarget;
		}

		if ((getCamp() != 2)
				&& UnitMotion.unitPartExist(getCamp(), mUnitPartHead.mRace,
						17)) {

			if (!mUnitPartHead.mAttackEffect_2_3.mBaseSprite.hasParent())
				mEffectContainer
						.attachChild(mUnitPartHead.mAttackEffect_2_3.mBaseSprite);

			mUnitPartHead.mAttackEffect_2_3.setSpritePos(mChestCenterX, mChestCenterY);

			float spriteWidth = mUnitPartHead.mAttackEffect_2_3.getSprite()
					.getWidth();
			float targetX = mAttackTarget.getX();
			float posX = 0;

			// For a fort, the offset is the gap between the two x values plus one sprite width
			// toward the facing side. For a unit, it is 10 px per target distance plus half the
			// width, plus 40 px outside camp 0. Walking targets are led by speed times attack
			// delay. Left side, distance 5, width 40 and camp 1 give 50 + 20 + 40 = 110.
			if (mAttackTarget instanceof Fort) {
				posX = mAttackTarget.getX() - getX()
						+ (mbLeftSide ? spriteWidth : -spriteWidth);
			} else {
				posX = mbLeftSide ? 10 * mUnitPartHead.mAttackEffect_2_3.mTargetDist + spriteWidth / 2
						: 10 * (-mUnitPartHead.mAttackEffect_2_3.mTargetDist)	- spriteWidth / 2;
				posX += (getCamp() == 0) ? 0 : (mbLeftSide ? 40 : -40);
				// 目标行走时按攻击延迟预判位置
				if (mAttackTarget.mState == UnitState.UNIT_WALK) {
					targetX += mbLeftSide ? -(mAttackTarget.mSpeed * mUnitPartHead.mAttackEffect_2_3.mAttackDelay)
							: mAttackTarget.mSpeed	* mUnitPartHead.mAttackEffect_2_3.mAttackDelay;
					
					posX += mbLeftSide ? -(mAttackTarget.mSpeed * mUnitPartHead.mAttackEffect_2_3.mAttackDelay)
							: mAttackTarget.mSpeed	* mUnitPartHead.mAttackEffect_2_3.mAttackDelay;
				}
			}

			// The final x is target x - half width - container x + 0.4 * offset, so 110 adds 44
			// px. Camp 0 versus camp 1 also aligns y to the target's center; for head race 3 in
			// the other case the position is left unchanged.
			if (mAttackTarget.getCamp() == 1
					&& getCamp() == 0 && mRace != 1
					&& mUnitPartHead.mRace != 3) {
				mUnitPartHead.mAttackEffect_2_3
						.getSprite()
						.setPosition(
								targetX - spriteWidth / 2 - mUnitContainer.getX() + 0.4f*posX,
								mAttackTarget.getY()
										- mUnitPartHead.mAttackEffect_2_3.getSprite().getHeight() / 2);

			} else {
				if (mUnitPartHead.mRace != 3)
					mUnitPartHead.mAttackEffect_2_3
							.getSprite()
							.setPosition(
							targetX	- spriteWidth / 2 - mUnitContainer.getX() + 0.4f*posX,
							mUnitPartHead.mAttackEffect_2_3.getSprite().getY());
			}
		}
	}

	protected void updateBloodEffectPosition() {
		mUnitPartChest.mBloodEffect.setSpritePos(mChestCenterX, mChestCenterY);
	}

	/**
	 * Maps world x to the radar at one fifth scale from 280, with 10 px per lane: x 400 in lane 2
	 * gives (360, 26). A unit with no health keeps its last dot position.
	 */
	public void updateRadarPosition() {
		if (getHealth() > 0) {
			mRadarPointSprite.setPosition(280 + getX() / 5,
					mPosLane * 10 + 6);
		}
	}
}
