package com.fendarex.fortconquer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fendarex.fortconquer.scenes.StartMenuScene;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host's part: starts SplashScreen, follows it into GameActivity and idles until the start menu shows. */
public class GameHost {
	public static ActivityController<GameActivity> start() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
		for (int i = 0; i < 300 && !(game.get().getEngine().getScene() instanceof StartMenuScene); i++) {
			idle(100);
			try {
				Thread.sleep(10); // lets the game's own start thread run
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return game;
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
