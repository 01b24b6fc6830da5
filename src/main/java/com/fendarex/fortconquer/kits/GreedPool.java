package com.fendarex.fortconquer.kits;

import java.util.ArrayList;

/** A pool that takes all its objects back at once on reset; resetAll resets every pool made. */
public abstract class GreedPool {
	private static final ArrayList<GreedPool> sPools = new ArrayList<GreedPool>();

	public GreedPool() {
		synchronized (sPools) {
			sPools.add(this);
		}
	}

	public abstract void reset();

	public static void resetAll() {
		synchronized (sPools) {
			for (int i = 0; i < sPools.size(); i++)
				sPools.get(i).reset();
		}
	}
}
