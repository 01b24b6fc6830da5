/*
 * Logs whether the MM purchase library finished initialising, and does nothing else.
 */
package com.google.wons.mm;

import com.google.wons.main.RSMSDK;

import mm.purchasesdk.Purchase;

public class RSMMMInitListener implements Purchase.OnInitListener {
	@Override
	public void onInitFinish(boolean success) {
		RSMSDK.Debug("MM init " + (success ? "ok" : "failed"));
	}
}
