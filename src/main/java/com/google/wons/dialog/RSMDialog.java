package com.google.wons.dialog;

import android.app.ProgressDialog;

import com.google.wons.base.RSMData;

/**
 * The wait dialog shown while an order runs; a new one replaces the one showing.
 */
public class RSMDialog {
	private static RSMDialog instance = null;
	
	private ProgressDialog dialog = null;
	
	public static RSMDialog getInstance() {
		if (instance == null) instance = new RSMDialog();
		return instance;
	}
	
	public void show(RSMData data) {
		destory();
		dialog = ProgressDialog.show(data.getActivity(), null, "请稍候...", true, false);
	}
	
	public void destory() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
