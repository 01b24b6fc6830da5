/*
 * A SmartScene subclass with no behaviour past the base constructor.
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.GameActivity;

public class ShopScene extends SmartScene {
	public ShopScene(GameActivity activity) {
		super(activity);
	}
}
