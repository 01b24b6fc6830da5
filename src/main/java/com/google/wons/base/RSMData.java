/*
 * Carries an order's activity, point, fee, name, order number, description, listener and extra
 * arguments. Each field stays null or zero until it is set. Only the activity, order number and
 * listener can be read back.
 */
package com.google.wons.base;

import android.app.Activity;

/**
 * One order as RSMSDK.start hands it to a channel.
 */
public class RSMData {
	private Activity activity = null;
	private int pointId = 0;
	private int fee = 0;
	private String name = null;
	private String orderNo = null;
	private String dec = null;
	private RSMListener listener = null;
	private Object[] args = null;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setPointId(int pointId) {
		this.pointId = pointId;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setDec(String dec) {
		this.dec = dec;
	}

	public RSMListener getListener() {
		return listener;
	}

	public void setListener(RSMListener listener) {
		this.listener = listener;
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}

	@Override
	public String toString() {
		// Shows how many args there are rather than their contents, and 0 when args is null; unset
		// strings print as null.
		return "pointId:" + pointId + ", fee:" + fee + ", name:" + name + ", orderNo:" + orderNo
				+ ", dec:" + dec + ", args:" + (args == null ? 0 : args.length);
	}
}
