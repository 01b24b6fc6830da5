/*
 * An AndEngine Entity subclass that adds no behaviour of its own.
 */
package com.fendarex.fortconquer.scenes;

import org.anddev.andengine.entity.Entity;

public class SmartEntity extends Entity {
	public SmartEntity() {
		super();
	}
}
