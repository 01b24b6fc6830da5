/*
 * Checks that GSLLFeeOper ignores requests before init, then handles fee points. Point 11 fails
 * with or without a dialog, point 0 shows its fee text, and a delayed message 1 reports success.
 * tearDown turns off debug logging and shuts down RSMSDK, since both are static state shared
 * across tests.
 */
package com.fendarex.fortconquer;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.wons.main.RSMFeeOper;
import com.google.wons.main.RSMSDK;
import com.tymob.game.gsll.mm.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GSLLFeeOperTest {
	private final List<String> mCalls = new ArrayList<String>();
	private final RSMFeeOper.RSMFeeListener mListener = new RSMFeeOper.RSMFeeListener() {
		public void success() {
			mCalls.add("success");
		}

		public void fail() {
			mCalls.add("fail");
		}
	};

	@After
	public void tearDown() {
		RSMSDK.setDebugSwitch(false);
		RSMSDK.destory(null);
	}

	@Test
	public void feeRequestsReachTheSdkOnlyAfterInit() {
		GSLLFeeOper op = new GSLLFeeOper();
		op.start(0, mListener, false);
		// Neither the start nor the delayed message reaches the listener before init.
		op.sendDelayMessage(1, 0);
		GameHost.idle(100);
		assertTrue(mCalls.isEmpty());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		op.init(activity);
		op.start(11, mListener, true);
		GameHost.idle(100);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("[fail]", mCalls.toString()); // no text to show: the request fails
		RSMSDK.setDebugSwitch(true);
		op.start(11, mListener, false);
		GameHost.idle(100);
		// With debug on, the first RSM log shows that point 11 leaves the order's fields unset.
		assertTrue(ShadowLog.getLogsForTag("RSM").get(0).msg.startsWith("start data - pointId:0, fee:0, name:, orderNo:null"));
		assertEquals("[fail, fail]", mCalls.toString());

		op.start(0, mListener, true);
		GameHost.idle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(GSLLFeeData.content_1WCoins, ((TextView) dialog.findViewById(R.id.rsm_pop_text)).getText().toString());
		dialog.dismiss();
		// Message 1 reports success once its 500 ms delay has passed.
		op.sendDelayMessage(1, 500);
		GameHost.idle(500);
		assertEquals("[fail, fail, success]", mCalls.toString());
	}
}
