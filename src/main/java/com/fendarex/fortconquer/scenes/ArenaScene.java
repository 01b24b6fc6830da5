/*
 * A SmartScene subclass that only passes the activity to its base.
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.GameActivity;

public class ArenaScene extends SmartScene {
	public ArenaScene(GameActivity activity) {
		super(activity);
	}
}
