package com.fendarex.fortconquer.kits;

import java.util.ArrayList;

/** A pool of the game's objects; every pool made is listed in _pools. */
public class ObjectPool<T> {
	public static final ArrayList<ObjectPool<?>> _pools = new ArrayList<ObjectPool<?>>();

	public ObjectPool() {
		_pools.add(this);
	}
}
