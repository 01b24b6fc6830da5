/*
 * Robolectric tests that launch the whole game through GameHost and drive each billing entry
 * point. The Purchase stub's paid switch decides whether an order pays. tearDown resets that
 * switch and the default channel, because both are process-wide and would carry into the next
 * test. answer idles the main looper, checks the fee dialog's two texts and taps a button. Each
 * outcome is read from the latest toast and from the coins and crystals in CCPrefs.
 */
package com.fendarex.fortconquer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.fendarex.fortconquer.component.Guide;
import com.google.wons.base.RSMListener;
import com.google.wons.config.RSMConfig;
import com.google.wons.main.RSMFeeOper;
import com.google.wons.main.RSMSDK;
import com.tymob.game.gsll.mm.R;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The billing paths, run through the launched game. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * The toast shown whenever an order fails.
	 */
	private static final String FAILED = "请求失败!";
	private ActivityController<GameActivity> mController;
	private GameActivity mGame;

	@Before
	public void setUp() {
		mController = GameHost.start();
		mGame = mController.get();
	}

	@After
	public void tearDown() {
		Purchase.setPaidForTest(false);
		RSMConfig.DEFAULT = "mm";
		mController.pause().stop().destroy();
	}

	private int coins() {
		return CCPrefs.getSafeInt(mGame, "coins");
	}

	private int crystals() {
		return CCPrefs.getSafeInt(mGame, "crystals");
	}

	/** Idles until the fee dialog opens, checks its two texts, then taps ok or close and idles. */
	private void answer(String content, String fee, boolean ok) {
		GameHost.idle(50);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(content, ((TextView)d.findViewById(R.id.rsm_pop_text)).getText().toString());
		assertEquals(fee, ((TextView)d.findViewById(R.id.rsm_pop_fee)).getText().toString());
		d.findViewById(ok ? R.id.rsm_pop_ok : R.id.rsm_pop_close).performClick();
		assertFalse(d.isShowing());
		GameHost.idle(50);
	}

	@Test
	public void feeWithDialog() {
		// Not yet paid, so confirming still fails and no coins are added.
		mGame.startRSMFee(0, true);
		answer(GSLLFeeData.content_1WCoins, GSLLFeeData.fee_content_1WCoins, true);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertEquals(0, coins());

		Purchase.setPaidForTest(true);
		ShadowToast.reset();
		// Paid now, but closing the dialog still fails the order. Toasts were reset just before,
		// so exactly one toast shows.
		mGame.startRSMFee(0, true);
		answer(GSLLFeeData.content_1WCoins, GSLLFeeData.fee_content_1WCoins, false);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(0, coins());

		mGame.startRSMFee(0, true);
		answer(GSLLFeeData.content_1WCoins, GSLLFeeData.fee_content_1WCoins, true);
		assertEquals("恭喜, 已获得金币 10000 枚", ShadowToast.getTextOfLatestToast());
		assertEquals(10000, coins());

		mGame.startRSMFee(3, true);
		answer(GSLLFeeData.content_100ShuiJ, GSLLFeeData.fee_content_100ShuiJ, true);
		assertEquals("恭喜, 已获得水晶 100 枚", ShadowToast.getTextOfLatestToast());
		assertEquals(100, crystals());

		// The asserted totals show that item 6 also adds 10000 coins and 100 crystals on top of
		// the earlier 10000 and 100.
		mGame.startRSMFee(6, true);
		answer(GSLLFeeData.content_unlock, GSLLFeeData.fee_content_unlock, true);
		assertEquals("恭喜, 已成功解锁所有关卡", ShadowToast.getTextOfLatestToast());
		assertTrue(mGame.getSharedPreferences("ccprefs", Context.MODE_PRIVATE).getBoolean("act_fee_game", false));
		assertEquals(20000, coins());
		assertEquals(200, crystals());
	}

	@Test
	public void feeWithoutDialog() {
		Purchase.setPaidForTest(true);
		// Passing false skips the fee dialog, so item 1 pays at once.
		mGame.startRSMFee(1, false);
		GameHost.idle(50);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("恭喜, 已获得金币 100000 枚", ShadowToast.getTextOfLatestToast());
		assertEquals(100000, coins());
	}

	@Test
	public void fireFee() {
		Purchase.setPaidForTest(true);
		mGame.startFireFee();
		answer(GSLLFeeData.content_ShuiJNotEnough, GSLLFeeData.fee_content_ShuiJNotEnough, true);
		assertEquals("恭喜, 已获得水晶 100 枚", ShadowToast.getTextOfLatestToast());
		assertEquals(100, crystals());
	}

	@Test
	public void requestPurchaseItem() {
		Purchase.setPaidForTest(true);
		// With j at 2 and the mm channel, no dialog opens. Under an unknown channel the dialog
		// shows but the order fails, and coins stay at 200000.
		GameActivity.j = 2;
		mGame.requestPurchaseItem("fortconquer3", "");
		GameHost.idle(50);
		assertFalse(RSMSDK.isNeedDialog());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(200000, coins());

		RSMConfig.DEFAULT = "other";
		mGame.requestPurchaseItem("fortconquer3", "");
		answer(GSLLFeeData.content_20WCoins, GSLLFeeData.fee_content_20WCoins, true);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertEquals(200000, coins());
	}

	@Test
	public void gift() {
		Purchase.setPaidForTest(true);
		// Before the guide reaches step 5, no gift dialog appears even after 2.1 s.
		mGame.gift();
		GameHost.idle(2100);
		assertNull(ShadowDialog.getLatestDialog());

		CCPrefs.setSafeInt(mGame, Guide.KEY_GUIDE_STEP, 5);
		Guide.reinit();
		int cards = mGame.mPlayer.getAllCards().size();
		// At guide step 5, the dialog is absent at 1.9 s and present by 2 s. Buying adds 5000
		// coins, 200 crystals and 8 cards, which are also saved in the player prefs.
		mGame.gift();
		GameHost.idle(1900);
		assertNull(ShadowDialog.getLatestDialog());
		GameHost.idle(100);
		answer(GSLLFeeData.content_gift, GSLLFeeData.fee_content_gift, true);
		assertEquals("恭喜，您已成功获取大礼包", ShadowToast.getTextOfLatestToast());
		assertEquals(5000, coins());
		assertEquals(200, crystals());
		assertEquals(cards + 8, mGame.mPlayer.getAllCards().size());
		assertEquals(cards + 8, mGame.getSharedPreferences("player", Context.MODE_PRIVATE)
				.getString("cards", "").split(";").length);
		assertTrue(CCPrefs.isbuyGiftGame(mGame));

		// Once the gift is bought, calling gift again opens no new dialog and grants nothing.
		Dialog last = ShadowDialog.getLatestDialog();
		mGame.gift();
		GameHost.idle(2100);
		assertSame(last, ShadowDialog.getLatestDialog());
		assertEquals(5000, coins());
	}

	@Test
	public void errorsAndWaitDialog() {
		final List<String> failed = new ArrayList<String>();
		RSMListener listener = new RSMListener() {
			public void onSuccess(String orderNo) {
			}

			public void onFailed(String orderNo) {
				failed.add(orderNo);
			}
		};
		// A null activity and an unknown channel both reach onFailed at once, with no dialog.
		RSMSDK.start(null, 1, 2, "a", listener, false);
		RSMConfig.DEFAULT = "other";
		RSMSDK.start(mGame, 1, 2, "b", listener, false);
		RSMConfig.DEFAULT = "mm";
		assertEquals("[a, b]", failed.toString());

		final boolean[] fail = new boolean[1];
		// RSMFeeOper also fails at once on a null activity.
		RSMFeeOper.getInstance().start(null, "c", "f", 2, 1, "d", new RSMFeeOper.RSMFeeListener() {
			public void success() {
			}

			public void fail() {
				fail[0] = true;
			}
		}, true, false);
		assertTrue(fail[0]);

		// With the wait flag set, the first main-looper task shows the wait dialog. Idling then
		// lets the unpaid MM order finish, which closes the dialog and reports a failure.
		RSMSDK.start(mGame, 1, 2, "e", listener, true);
		shadowOf(Looper.getMainLooper()).runOneTask();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		GameHost.idle(50);
		assertFalse(wait.isShowing());
		assertEquals("[a, b, e]", failed.toString());
	}
}
