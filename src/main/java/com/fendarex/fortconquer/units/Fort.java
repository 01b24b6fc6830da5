package com.fendarex.fortconquer.units;

/** A side's castle. As a building (race 100) it has no sprite, so it keeps its own position. */
public class Fort extends UnitPart {
	protected float mX;
	protected float mY;

	public Fort(boolean leftSide, float x, float y, float health) {
		super(100, 100, leftSide, null);
		mX = x;
		mY = y;
		mHealth = health;
		mInitHealth = health;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}
}
