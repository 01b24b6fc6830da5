package com.fendarex.fortconquer.kits;

import java.util.ArrayList;

/** A pool of reusable objects; every pool made is listed in _pools. */
public abstract class ObjectPool<T> {
	public static final ArrayList<ObjectPool<?>> _pools = new ArrayList<ObjectPool<?>>();
	private final ArrayList<T> mFree = new ArrayList<T>();

	public ObjectPool() {
		_pools.add(this);
	}

	protected abstract T newObject();

	public synchronized T obtain() {
		return mFree.isEmpty() ? newObject() : mFree.remove(mFree.size() - 1);
	}

	public synchronized void recycle(T obj) {
		if (obj != null)
			mFree.add(obj);
	}
}
