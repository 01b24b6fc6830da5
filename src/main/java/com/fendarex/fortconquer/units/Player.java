/*
 * Player state. Coins and crystals live in static fields that are written back as safe ints on
 * every change. Cards are saved as a string in a separate "player" preferences file. The
 * last-stage counters reset whenever a Player is constructed. loadPrefs must run before
 * changeCoins or changeCrystals, since those add to the static fields and save the total.
 */
package com.fendarex.fortconquer.units;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendarex.fortconquer.AppContext;
import com.fendarex.fortconquer.CCPrefs;
import com.fendarex.fortconquer.scenes.GameScene;
import com.fendarex.fortconquer.stages.StageData;

import java.util.ArrayList;
import java.util.List;

/**
 * The player: coins and crystals (kept as safe ints under "coins" and "crystals"), the cards, and
 * the kills and coins of the last stage.
 */
public class Player {
	private static int sCoins;
	private static int sCrystals;
	private static int sLastStageKill;
	private static int sLastStageCoins;

	protected GameScene mGameScene;
	protected StageData mStageData;
	protected ArrayList<Card> mCards = new ArrayList<Card>();

	public Player(GameScene gameScene, StageData stageData) {
		mGameScene = gameScene;
		mStageData = stageData;
		sLastStageKill = 0;
		sLastStageCoins = 0;
	}

	private static SharedPreferences prefs() {
		return AppContext.getActivity().getSharedPreferences("player", Context.MODE_PRIVATE);
	}

	/** Loads the saved cards, saved as "head,chest,limbs" joined by ';'. A new player gets three random cards. */
	public void genCards() {
		mCards.clear();
		// An empty saved string splits into one empty entry; it has one field and is skipped,
		// leaving the list empty.
		for (String card : prefs().getString("cards", "").split(";")) {
			String[] races = card.split(",");
			// Entries without exactly three fields are dropped; a field that is not a number makes
			// parseInt throw.
			if (races.length == 3)
				mCards.add(new Card(Integer.parseInt(races[0]), Integer.parseInt(races[1]),
						Integer.parseInt(races[2])));
		}
		if (mCards.isEmpty()) {
			for (int i = 0; i < 3; i++)
				mCards.add(Card.genRandomCard());
			// Saving at once keeps the random cards for the next load.
			saveCardRecord();
		}
	}

	public List<Card> getAllCards() {
		return mCards;
	}

	public void saveGoodsList() {
		CCPrefs.setSafeInt(AppContext.getActivity(), "coins", sCoins);
		CCPrefs.setSafeInt(AppContext.getActivity(), "crystals", sCrystals);
	}

	public void saveCardRecord() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mCards.size(); i++) {
			Card card = mCards.get(i);
			sb.append(card.mHeadRace).append(',').append(card.mChestRace).append(',')
					.append(card.mLimbRace).append(';');
		}
		prefs().edit().putString("cards", sb.toString()).commit();
	}

	public static void loadPrefs() {
		sCoins = CCPrefs.getSafeInt(AppContext.getActivity(), "coins");
		sCrystals = CCPrefs.getSafeInt(AppContext.getActivity(), "crystals");
	}

	public static void changeCoins(int n) {
		// Nothing bounds the total, so a negative n can take it below 0.
		sCoins += n;
		CCPrefs.setSafeInt(AppContext.getActivity(), "coins", sCoins);
	}

	public static void changeCrystals(int n) {
		sCrystals += n;
		CCPrefs.setSafeInt(AppContext.getActivity(), "crystals", sCrystals);
	}

	public static void updateLastStageKill() {
		sLastStageKill++;
	}

	public static int getLastStageKill() {
		return sLastStageKill;
	}

	/** The stage's coins are paid to the player at once. */
	public static void updateLastStageCoins(int n) {
		sLastStageCoins += n;
		changeCoins(n);
	}
}
