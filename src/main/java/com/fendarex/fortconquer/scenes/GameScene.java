/*
 * Game scene with an effect layer and a top UI layer, both held in static fields. A per-frame
 * handler turns frame time into whole battle seconds while mState is GAME_RUNNING. Each second it
 * bumps StageData's counter and clears the per-camp death sound counts.
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.GameActivity;
import com.fendarex.fortconquer.stages.StageData;

import java.util.Arrays;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class GameScene extends SmartScene {
	public enum GameSceneState {
		GAME_RUNNING, GAME_PAUSE
	}

	public static SmartEntity mEffectLayer;
	public static SmartEntity mTopUILayer;
	/** Death sounds played per camp in the current second. */
	public static int[] sDieSoundCount;
	public static GameSceneState mState;

	public GameScene(GameActivity activity) {
		super(activity);
		mEffectLayer = new SmartEntity();
		mTopUILayer = new SmartEntity();
		attachChild(mEffectLayer);
		attachChild(mTopUILayer);
		// One slot per camp.
		sDieSoundCount = new int[3];
		mState = GameSceneState.GAME_RUNNING;

		// Battle clock: whole seconds while the scene is shown and running.
		registerUpdateHandler(new IUpdateHandler() {
			private float mElapsed = 0;

			public void onUpdate(float pSecondsElapsed) {
				if (mState != GameSceneState.GAME_RUNNING)
					return;
				mElapsed += pSecondsElapsed;
				// The loop keeps the fraction: a 2.3 s frame adds two seconds and leaves 0.3.
				while (mElapsed >= 1.0f) {
					mElapsed -= 1.0f;
					StageData.mTotalTimeSlot++;
					Arrays.fill(sDieSoundCount, 0);
				}
			}
		});
	}

	public void onPause() {
		mState = GameSceneState.GAME_PAUSE;
	}

	public void onResume() {
		mState = GameSceneState.GAME_RUNNING;
	}
}
