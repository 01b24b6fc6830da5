package com.google.wons.base;

/**
 * One channel's payment for one order.
 */
public abstract class RSMBase {
	public abstract void start();
}
