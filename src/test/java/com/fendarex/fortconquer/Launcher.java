/*
 * Launches the game through GameHost under Robolectric and prints the running activity's class,
 * the engine's current scene beside the static GameActivity.sCurrentScene, and how many children
 * that scene holds.
 */
package com.fendarex.fortconquer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game under Robolectric and prints what is shown; run with -Dtest=Launcher. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() {
		GameActivity game = GameHost.start().get();
		System.out.println("Activity: " + game.getClass().getSimpleName());
		System.out.println("Scene: " + game.getEngine().getScene().getClass().getSimpleName()
				+ " (GameActivity.sCurrentScene: " + GameActivity.sCurrentScene.getClass().getSimpleName() + ")");
		// getChildCount counts only the scene's direct children.
		System.out.println("Entities on the scene: " + game.getEngine().getScene().getChildCount());
	}
}
