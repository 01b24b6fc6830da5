/*
 * A SmartScene subclass that adds nothing to its base.
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.GameActivity;

public class UpgradeScene extends SmartScene {
	public UpgradeScene(GameActivity activity) {
		super(activity);
	}
}
