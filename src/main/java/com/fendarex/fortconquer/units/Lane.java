package com.fendarex.fortconquer.units;

/** A battle lane. */
public class Lane {
	/** A dragon's finished attack lands on its target while the target lives. */
	public void handleDragonAttackDone(Unit dragon, float dpa) {
		UnitPart target = dragon.mAttackTarget;
		if (target != null && target.mState != UnitPart.UnitState.UNIT_DEAD) {
			target.beAttacked(dpa);
			if (target.mHealth <= 0) {
				target.mAttackHost = null;
				dragon.mAttackTarget = null;
			}
		}
	}
}
