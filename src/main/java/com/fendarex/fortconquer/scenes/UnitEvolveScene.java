/*
 * A SmartScene subclass that only forwards the activity.
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.GameActivity;

public class UnitEvolveScene extends SmartScene {
	public UnitEvolveScene(GameActivity activity) {
		super(activity);
	}
}
