/*
 * Receives an order's outcome, with its order number, either way.
 */
package com.google.wons.base;

public interface RSMListener {
	public void onSuccess(String orderNo);
	public void onFailed(String orderNo);
}
