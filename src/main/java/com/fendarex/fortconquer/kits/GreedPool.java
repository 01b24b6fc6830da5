package com.fendarex.fortconquer.kits;

import java.util.ArrayList;

/** A pool that hands out its objects in turn and takes them all back at once on reset. */
public abstract class GreedPool<T> {
	private static final ArrayList<GreedPool<?>> sPools = new ArrayList<GreedPool<?>>();
	private final ArrayList<T> mObjects = new ArrayList<T>();
	private int mUsed = 0;

	public GreedPool() {
		synchronized (sPools) {
			sPools.add(this);
		}
	}

	protected abstract T newObject();

	public synchronized T obtain() {
		if (mUsed == mObjects.size())
			mObjects.add(newObject());
		return mObjects.get(mUsed++);
	}

	public synchronized void reset() {
		mUsed = 0;
	}

	public static void resetAll() {
		synchronized (sPools) {
			for (int i = 0; i < sPools.size(); i++)
				sPools.get(i).reset();
		}
	}
}
