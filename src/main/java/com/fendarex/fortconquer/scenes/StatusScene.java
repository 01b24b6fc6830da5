package com.fendarex.fortconquer.scenes;

import com.fendarex.fortconquer.CCPrefs;
import com.fendarex.fortconquer.GameActivity;

public class StatusScene extends SmartScene {
	public static final String KEY_ENERGY = "energy";
	/** Seconds since the epoch of the last restore. */
	public static final String KEY_ENERGY_TIME = "energy_time";
	public static final int MAX_ENERGY = 20;
	public static final int ENERGY_RESTORE_INTERVAL = 600;

	public StatusScene(GameActivity activity) {
		super(activity);
	}

	/** Gives back one energy for each whole interval since the last restore, up to the maximum. */
	public void handleEnergyRestore() {
		int now = (int) (System.currentTimeMillis() / 1000);
		int last = CCPrefs.getSafeInt(mActivity, KEY_ENERGY_TIME);
		int intervals = (now - last) / ENERGY_RESTORE_INTERVAL;
		if (intervals <= 0)
			return;

		int energy = CCPrefs.getSafeInt(mActivity, KEY_ENERGY);
		if (energy < MAX_ENERGY)
			energy = Math.min(MAX_ENERGY, energy + intervals);
		CCPrefs.setSafeInt(mActivity, KEY_ENERGY, energy);
		CCPrefs.setSafeInt(mActivity, KEY_ENERGY_TIME,
				energy >= MAX_ENERGY ? now : last + intervals * ENERGY_RESTORE_INTERVAL);
	}
}
