/*
 * Holds the unit name tables and the per-camp ranges that map a global race number to its camp and
 * its index within that camp. A race r in camp c runs from CAMP_RACE_START[c] to
 * CAMP_RACE_START[c] + CAMP_RACE_NUM[c] - 1. For example, race 10 is camp 1's entry at index 2 in
 * sCampRaceNames[1], "Boar". The part-name arrays are read by part type.
 */
package com.fendarex.fortconquer.units;

/**
 * Names and fixed tables of the battle units. Races 0-7 are bipeds (camp 0), 8-15 quadrupeds
 * (camp 1) and 16-19 dragons (camp 2). Part names are indexed by part type.
 */
public class UnitConstants {
	public static final String[] sBipedNames = { "Footman", "Archer", "Berserker", "Gunner",
			"Monk", "Spearman", "Giant", "Assassin" };
	public static final String[] sQuadNames = { "Wolf", "Boar", "Bear", "Tiger", "Rhino",
			"Lizard", "Griffin", "Mammoth" };
	public static final String[] sDragonNames = { "Red Dragon", "Frost Dragon", "Bone Dragon",
			"Storm Dragon" };

	public static final String[] sBipedPartNames = { "head", "mouth", "chest", "tail",
			"left arm", "left forearm", "left hand", "right arm", "right forearm", "right hand",
			"left thigh", "left shin", "left foot", "right thigh", "shadow", "attack effect",
			"attack effect 2", "attack effect 3", "blood", "ghost", "die effect", "die blood",
			"weapon", "right shin", "left wing", "right wing", "jaw", "right foot", "nose",
			"neck 1", "neck 2", "neck 3", "neck 4", "neck 5", "health bar", "health bar bg",
			"radar point" };
	public static final String[] sQuadPartNames = { "head", "mouth", "chest", "tail",
			"left fore thigh", "left fore shin", "left fore foot", "right fore thigh",
			"right fore shin", "right fore foot", "left hind thigh", "left hind shin",
			"left hind foot", "right hind thigh", "shadow", "attack effect", "attack effect 2",
			"attack effect 3", "blood", "ghost", "die effect", "die blood", "weapon",
			"right hind shin", "left wing", "right wing", "jaw", "right hind foot", "nose",
			"neck 1", "neck 2", "neck 3", "neck 4", "neck 5", "health bar", "health bar bg",
			"radar point" };

	/** Races without a mouth sprite, sorted for binary search. */
	public static final int[] UNIT_RACE_NO_MOUTH = { 2, 6, 9, 17 };
	/** Biped tail: 0 none, 1 still, 2 animated. */
	public static final int[] sBipedTailType = { 0, 1, 0, 0, 2, 0, 1, 2 };

	/**
	 * With CAMP_RACE_NUM, this gives the ranges 0-7, 8-15 and 16-19, so race minus start is the
	 * index into that camp's name array.
	 */
	public static final int[] CAMP_RACE_START = { 0, 8, 16 };
	public static final int[] CAMP_RACE_NUM = { 8, 8, 4 };
	public static final String[][] sCampRaceNames = { sBipedNames, sQuadNames, sDragonNames };
	/**
	 * Camp 2 reuses the quadruped array itself, so dragon part names are the quadruped ones.
	 */
	public static final String[][] sCampPartNames = { sBipedPartNames, sQuadPartNames,
			sQuadPartNames };
}
