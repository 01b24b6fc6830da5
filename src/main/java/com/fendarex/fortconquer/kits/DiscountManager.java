/*
 * Lazily creates one shared instance that caches the discount rate and end. Both start at 0, so
 * inDiscountTime is false until updateDiscountRate has run.
 */
package com.fendarex.fortconquer.kits;

import com.fendarex.fortconquer.AppContext;
import com.fendarex.fortconquer.CCPrefs;

/** The running discount: its rate (percent) and its end (seconds since the epoch), as saved. */
public class DiscountManager {
	public static final String KEY_DISCOUNT_RATE = "discount_rate";
	public static final String KEY_DISCOUNT_END = "discount_end";
	private static DiscountManager sInstance;

	private int mDiscountRate = 0;
	private long mDiscountEndMillis = 0;

	public static synchronized DiscountManager getInstance() {
		if (sInstance == null)
			sInstance = new DiscountManager();
		return sInstance;
	}

	public void updateDiscountRate() {
		mDiscountRate = CCPrefs.getSafeInt(AppContext.getActivity(), KEY_DISCOUNT_RATE);
		// The seconds are multiplied as a long, so 3,000,000 s becomes 3,000,000,000 ms without
		// passing the int maximum.
		mDiscountEndMillis = CCPrefs.getSafeInt(AppContext.getActivity(), KEY_DISCOUNT_END) * 1000L;
	}

	public boolean inDiscountTime() {
		return System.currentTimeMillis() < mDiscountEndMillis;
	}

	public int getDiscountRate() {
		return mDiscountRate;
	}
}
