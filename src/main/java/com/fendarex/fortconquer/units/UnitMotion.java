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
	public static final int[] ATTACK_RATE_LEN_1 = { 12, 12, 16 };
	public static final int[] ATTACK_RATE_LEN_2 = { 16, 14, 16 };

	/** Per camp: chest x, y, w, h; head x, y, w, h; front limbs x, y; hind limbs x, y; limb w, length; limb spread. */
	private static final float[][] BODY = {
			{ 50, 60, 40, 50, 50, 38, 36, 36, 50, 42, 50, 82, 10, 20, 8 },
			{ 60, 60, 70, 40, 100, 50, 40, 34, 88, 70, 38, 70, 12, 18, 4 },
			{ 80, 60, 100, 60, 160, 20, 50, 40, 118, 80, 48, 80, 16, 22, 4 } };
	/** Rest pose by camp and part type: width, height, pivot share x, y, pivot x, y. */
	public static final float[][][] sRestPose = new float[3][34][];

	private static final float[] WALK_SWING = { 3, 4, 2, 10, 25, 10, 5, -25, -10, -5, -20, 10, 5, 20,
			0, 0, 0, 0, 0, 0, 0, 0, -25, -10, 20, -20, 0, -5, 5, 3, 3, 3, 3, 3 };
	private static final float[] ATTACK_SWING = { 6, 10, 4, 0, 15, 10, 0, -70, -30, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, -70, 0, 10, -10, 0, 0, 10, 8, 8, 8, 8, 8 };
	private static final float[] CAMP_SWING = { 1, .8f, .6f };
	/** Part types each camp has, as bits. */
	private static final long[] CAMP_PARTS = { bits(15, 16, 17, 18, 22, 23, 27),
			bits(15, 16, 18, 23, 24, 25, 27, 28), bits(15, 18, 23, 24, 25, 27, 29, 30, 31, 32, 33) };

	public static final Vector2[] sBipedHeadPosition = fill(0, 4, 5, 8), sBipedHeadCenter = sBipedHeadPosition;
	public static final Vector2[] sBipedChestPosition = fill(0, 0, 1, 8), sBipedChestCenter = sBipedChestPosition;
	public static final Vector2[] sBipedRArmPosition = fill(0, 8, 9, 8), sBipedRArmCenter = sBipedRArmPosition;
	public static final Vector2[] sQuadHeadPosition = fill(1, 4, 5, 8), sQuadHeadCenter = sQuadHeadPosition;
	public static final Vector2[] sQuadChestPosition = fill(1, 0, 1, 8), sQuadChestCenter = sQuadChestPosition;
	public static final Vector2[] sDragonHeadPosition = fill(2, 4, 5, 4), sDragonHeadCenter = sDragonHeadPosition;
	public static final Vector2[] sDragonChestPosition = fill(2, 0, 1, 4), sDragonChestCenter = sDragonChestPosition;

	private static FlashMotionCache.MotionInfo[][] sMotionInfos;

	static {
		for (int c = 0; c < 3; c++) {
			float[] b = BODY[c];
			float[][] t = sRestPose[c];
			float lw = b[12], ll = b[13], d = b[14];
			t[0] = new float[] { b[6], b[7], .5f, .8f, b[4], b[5] };
			t[1] = new float[] { b[6] * .4f, b[7] * .25f, .1f, .5f, b[4] + b[6] * .3f, b[5] - b[7] * .3f };
			t[2] = new float[] { b[2], b[3], .5f, .5f, b[0], b[1] };
			t[3] = new float[] { 16, 30, .9f, .1f, b[0] - b[2] * .4f, b[1] + b[3] * .2f };
			limb(t, 4, 5, 6, b[8] - d, b[9], lw, ll);
			limb(t, 7, 8, 9, b[8] + d, b[9], lw, ll);
			limb(t, 10, 11, 12, b[10] - d, b[11], lw, ll);
			limb(t, 13, 23, 27, b[10] + d, b[11], lw, ll);
			for (int p = 15; p <= 17; p++)
				t[p] = new float[] { 40, 40, .5f, .5f, b[0] + 45, b[1] };
			t[18] = new float[] { 30, 30, .5f, .5f, b[0], b[1] };
			t[22] = new float[] { 10, 34, .5f, .2f, b[8] + d + 2, b[9] + ll * 1.6f };
			t[24] = new float[] { b[2] * .6f, b[3] * .8f, .1f, .9f, b[0] - 5, b[1] - b[3] * .3f };
			t[25] = new float[] { b[2] * .6f, b[3] * .8f, .1f, .9f, b[0] + 5, b[1] - b[3] * .3f };
			t[28] = new float[] { 12, 20, .5f, .1f, b[4] + b[6] * .45f, b[5] - b[7] * .2f };
			for (int i = 0; i < 5; i++) {
				float k = (i + 1) / 6f, x0 = b[0] + b[2] * .4f, y0 = b[1] - b[3] * .3f;
				t[29 + i] = new float[] { 14, 16, .5f, .5f, x0 + (b[4] - x0) * k, y0 + (b[5] - y0) * k };
			}
		}
	}

	private static void limb(float[][] t, int p1, int p2, int p3, float x, float y, float lw, float ll) {
		t[p1] = new float[] { lw, ll, .5f, .1f, x, y };
		t[p2] = new float[] { lw - 2, ll, .5f, .1f, x, y + ll * .85f };
		t[p3] = new float[] { lw + 4, 8, .3f, .5f, x, y + ll * 1.75f };
	}

	/** Head, mouth, chest, tail and the limbs' first ten parts, plus the given parts. */
	private static long bits(int... parts) {
		long b = 0x3FFFL;
		for (int p : parts)
			b |= 1L << p;
		return b;
	}

	private static Vector2[] fill(int camp, int ix, int iy, int n) {
		Vector2[] v = new Vector2[n];
		for (int i = 0; i < n; i++)
			v[i] = new Vector2(BODY[camp][ix], BODY[camp][iy]);
		return v;
	}

	public static void init(GameActivity activity) {
		sMotionInfos = new FlashMotionCache.MotionInfo[3][34];
		for (int c = 0; c < 3; c++)
			for (int p = 0; p < 34; p++) {
				float[] r = sRestPose[c][p];
				if (r != null)
					sMotionInfos[c][p] = new FlashMotionCache.MotionInfo(r[0], r[1], r[2], r[3], 0, 0, 0,
							r[4], r[5], 1, 1);
			}
	}

	public static FlashMotionCache.MotionInfo getMotionInfo(int camp, int raceInCamp, int partType) {
		return sMotionInfos[camp][partType];
	}

	/** Whether a race has a part; the camp's races share one table. */
	public static boolean unitPartExist(int camp, int race, int partType) {
		return ((CAMP_PARTS[camp] >> partType) & 1) != 0;
	}

	public static IEntityModifier[][] initCampModifiersWithSpeed(int camp, int raceInCamp, int partType,
			float durationMakeup, boolean bNoRotation) {
		IEntityModifier[][] rows = new IEntityModifier[12][];
		float f = durationMakeup / 24.0f;
		if (partType >= 19 && partType <= 21) {
			// Die items: the ghost rises, the others only last.
			rows[0] = new IEntityModifier[] { new MoveByModifier(24 * f, 0, partType == 19 ? -60 : 0) };
			return rows;
		}
		float a = 0, b = 0;
		if (!bNoRotation && partType < WALK_SWING.length) {
			a = WALK_SWING[partType] * CAMP_SWING[camp];
			b = ATTACK_SWING[partType] * CAMP_SWING[camp];
		}
		// Attack effects get no delay from UnitPart, so they wait for the race's attack delay here
		// and end with the other parts.
		float delay = -1;
		if (partType >= 15 && partType <= 17)
			delay = StageDataConstants.UNIT_BASE_PROPS[UnitConstants.CAMP_RACE_START[camp] + raceInCamp][6]
					/ 24.0f * durationMakeup;
		int len1 = ATTACK_RATE_LEN_1[camp], len2 = ATTACK_RATE_LEN_2[camp];
		for (int side = 0; side < 2; side++) {
			float s = side == 0 ? 1 : -1;
			rows[side] = turn(f, -1, new float[] { 6, 11, 6 }, s * a, -2 * s * a, s * a);
			rows[2 + side] = turn(f, delay, new float[] { len1 / 2, len1 - len1 / 2 }, s * b, -s * b);
			rows[4 + side] = turn(f, delay, new float[] { len2 / 2, len2 - len2 / 2 }, s * b, -s * b);
			rows[6 + side] = turn(f, -1, new float[] { 12, 12 }, s * a, -s * a);
			rows[8 + side] = turn(f, -1, new float[] { 4 }, 0);
			rows[10 + side] = turn(f, -1, new float[] { 4 }, 0);
		}
		return rows;
	}

	private static IEntityModifier[] turn(float f, float delay, float[] frames, float... angles) {
		int k = delay < 0 ? 0 : 1;
		IEntityModifier[] m = new IEntityModifier[frames.length + k];
		if (k > 0)
			m[0] = new DelayModifier(delay);
		for (int i = 0; i < frames.length; i++)
			m[i + k] = angles[i] == 0 ? new DelayModifier(frames[i] * f)
					: new RotationByModifier(frames[i] * f, angles[i]);
		return m;
	}
}
