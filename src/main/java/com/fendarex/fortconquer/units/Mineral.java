package com.fendarex.fortconquer.units;

import com.fendarex.fortconquer.kits.ObjectPool;

/** A mineral dropped on the battlefield; minerals come from a pool. */
public class Mineral {
	public static ObjectPool<Mineral> sPool;

	public static void initPool() {
		sPool = new ObjectPool<Mineral>();
	}
}
