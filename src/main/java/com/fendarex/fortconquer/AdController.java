/*
 * Holds static advertising settings: an ad unit id string, a keyword set and one shared instance
 * created when the class loads.
 */
package com.fendarex.fortconquer;

import android.widget.RelativeLayout;

import java.util.HashSet;
import java.util.Set;

public class AdController {
	public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	/**
	 * The reference is final but the set itself can still be changed, so callers can add or remove
	 * keywords at any time.
	 */
	public static final Set<String> KEYWORDS = new HashSet<String>();
	public static final AdController INSTANCE = new AdController();
	
	private static RelativeLayout mParent;
}
