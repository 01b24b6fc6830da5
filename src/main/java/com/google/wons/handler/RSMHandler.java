/*
 * Holds one main-looper handler in a static field. init clears and drops any earlier one before
 * making a new one. sendMessage quietly drops messages while no handler exists.
 */
package com.google.wons.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.wons.base.RSMData;
import com.google.wons.dialog.RSMDialog;

/**
 * Runs the layer's UI work on the main thread; nothing is sent before init or after destory.
 */
public class RSMHandler extends Handler {
	private static final int SHOW_DIALOG = 4;
	
	private static RSMHandler handler = null;
	
	private RSMHandler() {
		super(Looper.getMainLooper());
	}
	
	public static void init() {
		destory();
		handler = new RSMHandler();
	}
	
	public static void destory() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	
	public static void sendMessage(int what, Object obj, RSMData data) {
		if (handler != null) {
			// Packs obj and data into a two-slot array; handleMessage reads the order from slot 1.
			handler.sendMessage(handler.obtainMessage(what, new Object[] { obj, data }));
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		RSMData data = (RSMData)((Object[])msg.obj)[1];
		
		switch (msg.what) {
		// Only SHOW_DIALOG is acted on; any other code is ignored.
		case SHOW_DIALOG:
			RSMDialog.getInstance().show(data);
			break;
		}
	}
}
