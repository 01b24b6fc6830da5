/*
 * Holds the tutorial step in memory. reinit loads it from the saved safe int, which is 0 if
 * missing or altered; clear resets only the in-memory copy and leaves the saved value as is.
 */
package com.fendarex.fortconquer.component;

import com.fendarex.fortconquer.AppContext;
import com.fendarex.fortconquer.CCPrefs;

/** The tutorial step, saved as a safe int. */
public class Guide {
	public static final String KEY_GUIDE_STEP = "guide_step";
	private static int sCurrentStep = 0;

	public static void reinit() {
		sCurrentStep = CCPrefs.getSafeInt(AppContext.getActivity(), KEY_GUIDE_STEP);
	}

	public static void clear() {
		sCurrentStep = 0;
	}

	public static int getCurrentStep() {
		return sCurrentStep;
	}
}
