/*
 * A SmartScene subclass with nothing beyond its base constructor.
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.GameActivity;

public class UnitSelectScene extends SmartScene {
	public UnitSelectScene(GameActivity activity) {
		super(activity);
	}
}
