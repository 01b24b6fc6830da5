package com.fendarex.fortconquer.units;

import com.fendarex.fortconquer.GameActivity;

import org.anddev.andengine.util.MathUtils;

/** A unit card: the races of its head, chest and limbs, all of one camp. */
public class Card {
	public int mHeadRace;
	public int mChestRace;
	public int mLimbRace;

	public Card(int headRace, int chestRace, int limbRace) {
		mHeadRace = headRace;
		mChestRace = chestRace;
		mLimbRace = limbRace;
	}

	public static Card genRandomCard() {
		int camp = MathUtils.random(0, 2);
		int first = UnitConstants.CAMP_RACE_START[camp];
		int last = first + UnitConstants.CAMP_RACE_NUM[camp] - 1;
		return new Card(MathUtils.random(first, last), MathUtils.random(first, last),
				MathUtils.random(first, last));
	}

	/** Quality 0 to 3 by how many levels a unit stands above the standard level. */
	public static int getQualityViaLevelDelta(int delta) {
		return delta < 3 ? 0 : (delta < 6 ? 1 : (delta < 10 ? 2 : 3));
	}

	/** A unit built at the current stage has that stage as its level. */
	public static int getCardStandardLevel() {
		return GameActivity.sCurrentStage;
	}
}
