package com.fendarex.fortconquer.units;

import com.fendarex.fortconquer.kits.ObjectPool;

/** An empty card slot; slots come from a pool. */
public class BlankCard {
	public static ObjectPool<BlankCard> sPool;

	public static void initPool() {
		sPool = new ObjectPool<BlankCard>();
	}
}
