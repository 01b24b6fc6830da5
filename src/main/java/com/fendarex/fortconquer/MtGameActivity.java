/*
 * Base activity that keeps the game's background music and scene timing in step with window focus.
 * Pausing or losing focus pauses a playing track and records that it did so. Regaining focus
 * resumes the track only if it was paused here and the game scene is showing, then resumes the
 * game scene and refreshes energy restore.
 */
package com.fendarex.fortconquer;

import android.os.Bundle;

import com.fendarex.fortconquer.sounds.SoundPlayer;
import com.fendarex.fortconquer.stages.StageData;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class MtGameActivity extends BaseGameActivity  {
	
	public static boolean bHasFocus = true;
	private boolean bNeedResumeSound;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		pauseBgMusic();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		
		bHasFocus = pHasWindowFocus;
		if(!bHasFocus) {
			pauseBgMusic();
			
			// The game scene is paused only when the stage has a positive time slot, but it is
			// resumed on focus gain whenever it exists.
			if(GameActivity.mGameScene != null)
			if(StageData.mTotalTimeSlot > 0)
				GameActivity.mGameScene.onPause(); 
			
			if(GameActivity.mStatusScene != null)
				GameActivity.mStatusScene.handleEnergyRestore();
		} else {
			if(bNeedResumeSound) {
				// Cleared even when another scene is showing, so music paused there stays paused.
				bNeedResumeSound = false;
				if(SoundPlayer.mSoundGameBg != null) {
					if(getEngine().getScene() == GameActivity.mGameScene) {
						try {
							SoundPlayer.mSoundGameBg.resume();
						} catch(IllegalStateException e) {
							e.printStackTrace();
						}
					}
				}
			}
			if(GameActivity.mGameScene != null)
				GameActivity.mGameScene.onResume();
			
			if(GameActivity.mStatusScene != null)
				GameActivity.mStatusScene.handleEnergyRestore();
		}
	}
	
	protected void pauseBgMusic() {
		if(SoundPlayer.mSoundGameBg != null) {
			if(SoundPlayer.mSoundGameBg.isPlaying()) {
				try {
					SoundPlayer.mSoundGameBg.pause();
					// Set only after a successful pause, so a track that was not playing is not
					// restarted on focus gain.
					bNeedResumeSound = true;
				} catch(IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
