/*
 * Ties a game scene to a stage number; each new StageData resets the shared battle clock to 0.
 */
package com.fendarex.fortconquer.stages;

import com.fendarex.fortconquer.scenes.GameScene;

public class StageData {
	/** Seconds the current battle has run. */
	public static int mTotalTimeSlot = 0;

	public GameScene mGameScene;
	public int mStage;

	public StageData(GameScene scene, int stage) {
		mGameScene = scene;
		mStage = stage;
		mTotalTimeSlot = 0;
	}
}
