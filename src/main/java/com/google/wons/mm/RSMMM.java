/*
 * Places an MM purchase with the order's activity and order number, and relays the finished result
 * to the order's listener.
 */
package com.google.wons.mm;

import com.google.wons.base.RSMBase;
import com.google.wons.base.RSMData;
import com.google.wons.base.RSMListener;
import com.google.wons.dialog.RSMDialog;
import com.google.wons.main.RSMSDK;

import mm.purchasesdk.Purchase;

/**
 * The MM channel: orders the data's orderNo, which is the MM pay code.
 */
public class RSMMM extends RSMBase implements Purchase.OnOrderListener {
	private RSMData data = null;
	
	public RSMMM(RSMData data) {
		this.data = data;
	}
	
	@Override
	public void start() {
		Purchase.getInstance().order(data.getActivity(), data.getOrderNo(), this);
	}
	
	@Override
	public void onOrderFinish(String payCode, boolean paid) {
		RSMSDK.Debug("MM order " + payCode + " paid:" + paid);
		// The wait dialog closes before the listener runs, paid or not. With no listener, the
		// result is only logged.
		RSMDialog.getInstance().destory();
		
		RSMListener listener = data.getListener();
		if (listener != null) {
			if (paid) {
				listener.onSuccess(data.getOrderNo());
			} else {
				listener.onFailed(data.getOrderNo());
			}
		}
	}
}
