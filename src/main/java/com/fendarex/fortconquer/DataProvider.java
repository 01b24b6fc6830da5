/*
 * Holds the application context of whatever context init receives.
 */
package com.fendarex.fortconquer;

import android.content.Context;

public class DataProvider {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
