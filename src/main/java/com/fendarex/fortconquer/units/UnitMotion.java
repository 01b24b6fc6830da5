/*
 * Builds the rest pose of every unit part from a small per-camp body table, and turns per-part
 * swing angles into AndEngine modifier sequences. The static initializer fills sRestPose when the
 * class loads. init must then run before getMotionInfo, which indexes sMotionInfos. unitPartExist
 * reads CAMP_PARTS. initCampModifiersWithSpeed scales WALK_SWING and ATTACK_SWING by CAMP_SWING
 * and hands angles and frame counts to turn. The position arrays come straight from BODY, so every
 * race in a camp gets the same values.
 */
package com.fendarex.fortconquer.units;

import com.fendarex.andplugin.FlashMotionCache;
import com.fendarex.fortconquer.GameActivity;
import com.fendarex.fortconquer.stages.StageDataConstants;

import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.RotationByModifier;

/**
 * Rest poses and motions of the unit parts: one table per camp, shared by the camp's races. Rows
 * of initCampModifiersWithSpeed: walk, attack 1, attack 2, celebrate, walk-to-attack and
 * attack-to-walk, each left then right. A frame is 1/24 s times the duration makeup.
 */
public class UnitMotion {
	/**
	 * Frame counts per camp for the two attack rows; each is split into a forward half and a
	 * return half, so 16 gives 8 and 8.
	 */
	public static final int[] ATTACK_RATE_LEN_1 = { 12, 12, 16 };
	public static final int[] ATTACK_RATE_LEN_2 = { 16, 14, 16 };

	/** Columns of BODY: per camp, the chest's and head's centre and size, where the limbs join, and their size. */
	private static final int CHEST_X = 0;
	private static final int CHEST_Y = 1;
	private static final int CHEST_WIDTH = 2;
	private static final int CHEST_HEIGHT = 3;
	private static final int HEAD_X = 4;
	private static final int HEAD_Y = 5;
	private static final int HEAD_WIDTH = 6;
	private static final int HEAD_HEIGHT = 7;
	private static final int FRONT_LIMBS_X = 8;
	private static final int FRONT_LIMBS_Y = 9;
	private static final int HIND_LIMBS_X = 10;
	private static final int HIND_LIMBS_Y = 11;
	private static final int LIMB_WIDTH = 12;
	private static final int LIMB_LENGTH = 13;
	private static final int LIMB_SPREAD = 14;
	/**
	 * Example for camp 0: the chest is centred at (50, 60) and is 40 by 50. The front limbs join
	 * at (50, 42) and spread 8 each way, so the arms hang at x 42 and 58.
	 */
	private static final float[][] BODY = {
			{ 50, 60, 40, 50, 50, 38, 36, 36, 50, 42, 50, 82, 10, 20, 8 },
			{ 60, 60, 70, 40, 100, 50, 40, 34, 88, 70, 38, 70, 12, 18, 4 },
			{ 80, 60, 100, 60, 160, 20, 50, 40, 118, 80, 48, 80, 16, 22, 4 } };
	/** Rest pose by camp and part type: width, height, pivot share x, y, pivot x, y. */
	public static final float[][][] sRestPose = new float[3][34][];

	/**
	 * Degrees per part type, in the same order as sRestPose. Entries 14 to 21 are zero, so turn
	 * gives those parts waits rather than rotations.
	 */
	private static final float[] WALK_SWING = { 3, 4, 2, 10, 25, 10, 5, -25, -10, -5, -20, 10, 5, 20,
			0, 0, 0, 0, 0, 0, 0, 0, -25, -10, 20, -20, 0, -5, 5, 3, 3, 3, 3, 3 };
	/**
	 * The arm's upper part and the weapon carry the largest swing, -70 degrees.
	 */
	private static final float[] ATTACK_SWING = { 6, 10, 4, 0, 15, 10, 0, -70, -30, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, -70, 0, 10, -10, 0, 0, 10, 8, 8, 8, 8, 8 };
	/**
	 * Damps swings for larger camps: a quadruped head walks 3 * .8 = 2.4 degrees and a dragon head
	 * 3 * .6 = 1.8.
	 */
	private static final float[] CAMP_SWING = { 1, .8f, .6f };
	/** Part types each camp has, as bits. */
	private static final long[] CAMP_PARTS = { bits(15, 16, 17, 18, 22, 23, 27),
			bits(15, 16, 18, 23, 24, 25, 27, 28), bits(15, 18, 23, 24, 25, 27, 29, 30, 31, 32, 33) };

	/**
	 * Each entry is a new Vector2 from the same BODY cell, so all eight are equal but separate.
	 * Each Center array is the very same array object as its Position array, so a write through
	 * one shows in the other.
	 */
	public static final Vector2[] sBipedHeadPosition = fill(0, HEAD_X, HEAD_Y, 8);
	public static final Vector2[] sBipedHeadCenter = sBipedHeadPosition;
	public static final Vector2[] sBipedChestPosition = fill(0, CHEST_X, CHEST_Y, 8);
	public static final Vector2[] sBipedChestCenter = sBipedChestPosition;
	public static final Vector2[] sBipedRArmPosition = fill(0, FRONT_LIMBS_X, FRONT_LIMBS_Y, 8);
	public static final Vector2[] sBipedRArmCenter = sBipedRArmPosition;
	public static final Vector2[] sQuadHeadPosition = fill(1, HEAD_X, HEAD_Y, 8);
	public static final Vector2[] sQuadHeadCenter = sQuadHeadPosition;
	public static final Vector2[] sQuadChestPosition = fill(1, CHEST_X, CHEST_Y, 8);
	public static final Vector2[] sQuadChestCenter = sQuadChestPosition;
	public static final Vector2[] sDragonHeadPosition = fill(2, HEAD_X, HEAD_Y, 4);
	public static final Vector2[] sDragonHeadCenter = sDragonHeadPosition;
	public static final Vector2[] sDragonChestPosition = fill(2, CHEST_X, CHEST_Y, 4);
	public static final Vector2[] sDragonChestCenter = sDragonChestPosition;

	/**
	 * Stays null until init fills it with one MotionInfo per camp and part type that has a rest
	 * pose.
	 */
	private static FlashMotionCache.MotionInfo[][] sMotionInfos;

	static {
		// Part types 14, 19, 20, 21 and 26 get no pose here and stay null, so init skips them.
		for (int camp = 0; camp < 3; camp++) {
			float[] body = BODY[camp];
			float[][] poses = sRestPose[camp];
			float chestX = body[CHEST_X];
			float chestY = body[CHEST_Y];
			float chestWidth = body[CHEST_WIDTH];
			float chestHeight = body[CHEST_HEIGHT];
			float headX = body[HEAD_X];
			float headY = body[HEAD_Y];
			float headWidth = body[HEAD_WIDTH];
			float headHeight = body[HEAD_HEIGHT];
			float limbWidth = body[LIMB_WIDTH];
			float limbLength = body[LIMB_LENGTH];
			float limbSpread = body[LIMB_SPREAD];
			// The head pivots at 80% of its height from the top share.
			poses[0] = new float[] { headWidth, headHeight, .5f, .8f, headX, headY };
			// For camp 0, a 36 by 36 head at (50, 38) gives a 14.4 by 9 mouth at (60.8, 27.2).
			poses[1] = new float[] { headWidth * .4f, headHeight * .25f, .1f, .5f, headX + headWidth * .3f,
					headY - headHeight * .3f };
			poses[2] = new float[] { chestWidth, chestHeight, .5f, .5f, chestX, chestY };
			// The tail has a fixed size and sits behind the chest; for camp 0 it is at (34, 70).
			poses[3] = new float[] { 16, 30, .9f, .1f, chestX - chestWidth * .4f, chestY + chestHeight * .2f };
			limb(poses, 4, 5, 6, body[FRONT_LIMBS_X] - limbSpread, body[FRONT_LIMBS_Y], limbWidth, limbLength);
			limb(poses, 7, 8, 9, body[FRONT_LIMBS_X] + limbSpread, body[FRONT_LIMBS_Y], limbWidth, limbLength);
			limb(poses, 10, 11, 12, body[HIND_LIMBS_X] - limbSpread, body[HIND_LIMBS_Y], limbWidth, limbLength);
			// Part types 14 to 22 already hold the shadow, effects, blood, ghost, die items and
			// weapon, so the right hind shin and foot are 23 and 27, as in the part-name tables.
			limb(poses, 13, 23, 27, body[HIND_LIMBS_X] + limbSpread, body[HIND_LIMBS_Y], limbWidth, limbLength);
			// All three attack effects share one pose, 45 in front of the chest centre.
			for (int partType = 15; partType <= 17; partType++)
				poses[partType] = new float[] { 40, 40, .5f, .5f, chestX + 45, chestY };
			poses[18] = new float[] { 30, 30, .5f, .5f, chestX, chestY };
			// The weapon hangs just past the right front limb; for camp 0 it is at x 50 + 8 + 2 =
			// 60 and y 42 + 20 * 1.6 = 74.
			poses[22] = new float[] { 10, 34, .5f, .2f, body[FRONT_LIMBS_X] + limbSpread + 2,
					body[FRONT_LIMBS_Y] + limbLength * 1.6f };
			poses[24] = new float[] { chestWidth * .6f, chestHeight * .8f, .1f, .9f, chestX - 5,
					chestY - chestHeight * .3f };
			poses[25] = new float[] { chestWidth * .6f, chestHeight * .8f, .1f, .9f, chestX + 5,
					chestY - chestHeight * .3f };
			poses[28] = new float[] { 12, 20, .5f, .1f, headX + headWidth * .45f, headY - headHeight * .2f };
			// The neck's five parts, evenly from the chest's front to the head.
			float neckStartX = chestX + chestWidth * .4f;
			float neckStartY = chestY - chestHeight * .3f;
			for (int i = 0; i < 5; i++) {
				// share runs from 1/6 to 5/6, so no neck part sits on the start or on the head.
				// For camp 2 the start is (120, 42) and the head is (160, 20), so the first part
				// sits near (126.7, 38.3).
				float share = (i + 1) / 6f;
				poses[29 + i] = new float[] { 14, 16, .5f, .5f, neckStartX + (headX - neckStartX) * share,
						neckStartY + (headY - neckStartY) * share };
			}
		}
	}

	/**
	 * Stacks a limb's three parts down from the joint; with length 20, the shin starts at y + 17
	 * and the foot at y + 35. The upper and lower parts pivot near their top, at share .1.
	 */
	private static void limb(float[][] poses, int upperPart, int lowerPart, int footPart, float x, float y,
			float limbWidth, float limbLength) {
		poses[upperPart] = new float[] { limbWidth, limbLength, .5f, .1f, x, y };
		poses[lowerPart] = new float[] { limbWidth - 2, limbLength, .5f, .1f, x, y + limbLength * .85f };
		poses[footPart] = new float[] { limbWidth + 4, 8, .3f, .5f, x, y + limbLength * 1.75f };
	}

	/** Head, mouth, chest, tail and the limbs' first ten parts, plus the given parts. */
	private static long bits(int... parts) {
		// 0x3FFF sets bits 0 to 13; for example, bits(15) gives 0x3FFF | 0x8000.
		long partBits = 0x3FFFL;
		for (int i = 0; i < parts.length; i++)
			partBits |= 1L << parts[i];
		return partBits;
	}

	/**
	 * count matches the camp's race count, giving one entry per race.
	 */
	private static Vector2[] fill(int camp, int xColumn, int yColumn, int count) {
		Vector2[] positions = new Vector2[count];
		for (int i = 0; i < count; i++)
			positions[i] = new Vector2(BODY[camp][xColumn], BODY[camp][yColumn]);
		return positions;
	}

	/**
	 * Passes each pose's size and pivot shares, then three zeros, its position and two ones. Parts
	 * with no pose keep a null entry. Calling it again replaces the whole table.
	 */
	public static void init(GameActivity activity) {
		sMotionInfos = new FlashMotionCache.MotionInfo[3][34];
		for (int camp = 0; camp < 3; camp++)
			for (int partType = 0; partType < 34; partType++) {
				float[] restPose = sRestPose[camp][partType];
				if (restPose != null)
					sMotionInfos[camp][partType] = new FlashMotionCache.MotionInfo(restPose[0], restPose[1],
							restPose[2], restPose[3], 0, 0, 0, restPose[4], restPose[5], 1, 1);
			}
	}

	/**
	 * raceInCamp is not read, so every race in a camp shares one MotionInfo. The result is null
	 * for a part with no rest pose.
	 */
	public static FlashMotionCache.MotionInfo getMotionInfo(int camp, int raceInCamp, int partType) {
		return sMotionInfos[camp][partType];
	}

	/** Whether a race has a part; the camp's races share one table. */
	public static boolean unitPartExist(int camp, int race, int partType) {
		// race is not read; only the camp's mask decides. For camp 0, part 22 (weapon) gives true
		// and part 24 (wing) gives false.
		return ((CAMP_PARTS[camp] >> partType) & 1) != 0;
	}

	public static IEntityModifier[][] initCampModifiersWithSpeed(int camp, int raceInCamp, int partType,
			float durationMakeup, boolean bNoRotation) {
		IEntityModifier[][] rows = new IEntityModifier[12][];
		// One frame at 24 per second, scaled; a makeup of 1.5 gives 0.0625 s.
		float frameDuration = durationMakeup / 24.0f;
		// For die items, only row 0 is built, as a 24-frame move: the ghost rises 60 and the other
		// two stay still. Rows 1 to 11 stay null.
		if (partType >= 19 && partType <= 21) {
			// Die items: the ghost rises, the others only last.
			rows[0] = new IEntityModifier[] { new MoveByModifier(24 * frameDuration, 0, partType == 19 ? -60 : 0) };
			return rows;
		}
		float walkAngle = 0;
		float attackAngle = 0;
		// With bNoRotation set, or a part past the swing table, both angles stay zero and every
		// step becomes a wait.
		if (!bNoRotation && partType < WALK_SWING.length) {
			walkAngle = WALK_SWING[partType] * CAMP_SWING[camp];
			attackAngle = ATTACK_SWING[partType] * CAMP_SWING[camp];
		}
		// Attack effects get no delay from UnitPart, so they wait for the race's attack delay here
		// and end with the other parts.
		float delay = -1;
		// Any other part keeps -1, meaning no delay. The props value is in frames, so 12 with
		// makeup 1 waits 0.5 s.
		if (partType >= 15 && partType <= 17)
			delay = StageDataConstants.UNIT_BASE_PROPS[UnitConstants.CAMP_RACE_START[camp] + raceInCamp][6]
					/ 24.0f * durationMakeup;
		int attackLength1 = ATTACK_RATE_LEN_1[camp];
		int attackLength2 = ATTACK_RATE_LEN_2[camp];
		for (int side = 0; side < 2; side++) {
			// Rows for side 1 mirror side 0's angles.
			float sideSign = side == 0 ? 1 : -1;
			float walk = sideSign * walkAngle;
			float attack = sideSign * attackAngle;
			// Swings +a over 6 frames, -2a over 11 and +a over 6, ending where it began after 23
			// frames; for the camp 0 head that is 3, -6, 3.
			rows[side] = turn(frameDuration, -1, new float[] { 6, 11, 6 }, walk, -2 * walk, walk);
			// The second half takes the remainder of the integer division, so the two halves
			// always sum to the attack length.
			rows[2 + side] = turn(frameDuration, delay, new float[] { attackLength1 / 2, attackLength1 - attackLength1 / 2 },
					attack, -attack);
			rows[4 + side] = turn(frameDuration, delay, new float[] { attackLength2 / 2, attackLength2 - attackLength2 / 2 },
					attack, -attack);
			// The celebrate row swings out for 12 frames and back for 12.
			rows[6 + side] = turn(frameDuration, -1, new float[] { 12, 12 }, walk, -walk);
			// Both transition rows are plain 4-frame waits.
			rows[8 + side] = turn(frameDuration, -1, new float[] { 4 }, 0);
			rows[10 + side] = turn(frameDuration, -1, new float[] { 4 }, 0);
		}
		return rows;
	}

	/** Rotations by the given angles over the given frames (a zero angle only waits), after the delay if any. */
	private static IEntityModifier[] turn(float frameDuration, float delay, float[] frames, float... angles) {
		// A negative delay means none; otherwise the DelayModifier takes slot 0 and shifts every
		// step by one.
		int first = delay < 0 ? 0 : 1;
		IEntityModifier[] modifiers = new IEntityModifier[frames.length + first];
		if (first > 0)
			modifiers[0] = new DelayModifier(delay);
		for (int i = 0; i < frames.length; i++)
			modifiers[i + first] = angles[i] == 0 ? new DelayModifier(frames[i] * frameDuration)
					: new RotationByModifier(frames[i] * frameDuration, angles[i]);
		return modifiers;
	}
}
