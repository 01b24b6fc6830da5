/*
 * A SmartScene subclass adding nothing beyond the base constructor.
 */
package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.GameActivity;

public class CoinStoreScene extends SmartScene {
	public CoinStoreScene(GameActivity activity) {
		super(activity);
	}
}
