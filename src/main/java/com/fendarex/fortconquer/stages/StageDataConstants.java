package com.fendarex.fortconquer.stages;

/**
 * Unit tables and the level formulas. A level's increase factor grows by 0.25 a level from 1 at
 * level 1, so level 49 has factor 13.
 */
public class StageDataConstants {
	/** By race: health, dps, (unused), speed, half the attack distance, attack mode, attack delay in frames. */
	public static final float[][] UNIT_BASE_PROPS = {
			{ 320, 12, 0, 10, 3, 0, 0 }, { 240, 14, 0, 11, 9, 1, 4 },
			{ 300, 16, 0, 12, 3, 0, 0 }, { 280, 15, 0, 10, 10, 1, 6 },
			{ 340, 11, 0, 11, 4, 0, 2 }, { 360, 12, 0, 10, 5, 0, 0 },
			{ 460, 10, 0, 8, 4, 0, 4 }, { 220, 18, 0, 13, 3, 1, 0 },
			{ 420, 16, 0, 13, 3, 0, 0 }, { 480, 14, 0, 12, 3, 0, 0 },
			{ 560, 15, 0, 10, 3, 1, 2 }, { 440, 19, 0, 13, 3, 1, 0 },
			{ 400, 17, 0, 12, 6, 1, 4 }, { 600, 13, 0, 10, 4, 0, 2 },
			{ 420, 15, 0, 11, 5, 1, 0 }, { 680, 12, 0, 9, 4, 0, 4 },
			// Dragons have one attack only, so their mode is 0.
			{ 1500, 40, 0, 9, 10, 0, 4 }, { 1400, 44, 0, 10, 10, 0, 4 },
			{ 1700, 36, 0, 8, 10, 0, 6 }, { 1450, 42, 0, 10, 12, 0, 4 } };

	/** Camp averages of health and dps. */
	public static final float[] UNIT_PROPS_AVERAGE_BIPED = { average(0, 8, 0), average(0, 8, 1) };
	public static final float[] UNIT_PROPS_AVERAGE_QUADRUPED = { average(8, 16, 0), average(8, 16, 1) };
	public static final float[] UNIT_PROPS_AVERAGE_DRAGON = { average(16, 20, 0), average(16, 20, 1) };

	/** The power (5 × dps + 0.2 × health) of an average level 1 unit. */
	public static final float UNIT_POWER_AVERAGE = 5 * average(0, 16, 1) + 0.2f * average(0, 16, 0);
	public static final float UNIT_POWER_AVERAGE_DRAGON = 5 * average(16, 20, 1) + 0.2f * average(16, 20, 0);

	private static float average(int from, int to, int col) {
		float sum = 0;
		for (int i = from; i < to; i++)
			sum += UNIT_BASE_PROPS[i][col];
		return sum / (to - from);
	}

	public static float getIncrFactorFromLevel(int level) {
		return 1 + (level - 1) * 0.25f;
	}

	/** The nearest level of an increase factor, at least 1. */
	public static int getLevelFromIncrFactor(float factor) {
		return Math.max(1, Math.round((factor - 1) * 4) + 1);
	}

	/** Growth a weaker part adds per evolve, half the stage's increase factor: 0.5 at stage 1. */
	public static float getCurrentIncrSpeed(int stage) {
		return 0.5f * getIncrFactorFromLevel(stage);
	}

	/** Coin multiplier of a level: 1 at level 1, 0.1 more a level. */
	public static float getCoinIncrSpeed(int level) {
		return 1 + (level - 1) * 0.1f;
	}
}
