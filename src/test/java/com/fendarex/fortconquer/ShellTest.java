/*
 * Drives the launched GameActivity through its lifecycle and shell hooks: splash to logo to start
 * menu, back-key routing, focus and pause handling of music, battle state and energy, teardown of
 * textures and statics, store credits, toasts, sounds, the ad corner and AppContext services. Most
 * tests call game(), which starts the activity via GameHost and keeps the controller in c so
 * tearDown can take it through pause, stop and destroy. Stored values are read and written as
 * CCPrefs safe ints, under keys such as "coins" and "crystals".
 */
package com.fendarex.fortconquer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fendarex.fortconquer.kits.DiscountManager;
import com.fendarex.fortconquer.kits.GreedPool;
import com.fendarex.fortconquer.kits.ObjectPool;
import com.fendarex.fortconquer.scenes.GameScene;
import com.fendarex.fortconquer.scenes.GameScene.GameSceneState;
import com.fendarex.fortconquer.scenes.GameSceneTextureMgr;
import com.fendarex.fortconquer.scenes.LogoScene;
import com.fendarex.fortconquer.scenes.SmartScene;
import com.fendarex.fortconquer.scenes.StartMenuScene;
import com.fendarex.fortconquer.scenes.StatusScene;
import com.fendarex.fortconquer.scenes.UICommonTextureMgr;
import com.fendarex.fortconquer.sounds.SoundPlayer;
import com.fendarex.fortconquer.stages.StageData;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The game's start and shell, through the launched game. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	/**
	 * Null until a test starts the activity; a test that destroys it itself sets it back to null
	 * so tearDown skips it.
	 */
	private ActivityController<GameActivity> c;
	private GameActivity a;

	private void game() {
		c = GameHost.start();
		a = c.get();
		assertTrue(a.getEngine().getScene() instanceof StartMenuScene);
	}

	@After
	public void tearDown() {
		if (c != null)
			c.pause().stop().destroy();
	}

	private int safe(String key) {
		return CCPrefs.getSafeInt(a, key);
	}

	/** Saves the energy and a last restore the given seconds ago. */
	private void energy(int value, int ago) {
		CCPrefs.setSafeInt(a, StatusScene.KEY_ENERGY, value);
		// The restore time is stored in whole seconds since the epoch, so "ago" is taken off in
		// seconds.
		CCPrefs.setSafeInt(a, StatusScene.KEY_ENERGY_TIME, (int) (System.currentTimeMillis() / 1000) - ago);
	}

	/** Presses and releases back; returns whether the press was handled. */
	private boolean back() {
		// Only the ACTION_DOWN result is returned; the UP event is sent to finish the press.
		boolean handled = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return handled;
	}

	@Test
	public void startGoesFromSplashToLogoToStartMenu() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		c = Robolectric.buildActivity(GameActivity.class, next).setup();
		a = c.get();
		Engine engine = a.getEngine();
		assertTrue(engine.getScene() instanceof LogoScene);
		// After 1.5 s of looper time the logo is still shown. The loop then idles in 100 ms steps,
		// up to 100 times, with a short real sleep between, until the start menu appears.
		GameHost.idle(1500);
		assertTrue(engine.getScene() instanceof LogoScene);
		for (int i = 0; i < 100 && !(engine.getScene() instanceof StartMenuScene); i++) {
			GameHost.idle(100);
			Thread.sleep(10);
		}
		assertSame(GameActivity.mStartMenuScene, engine.getScene());
		assertSame(GameActivity.mStartMenuScene, GameActivity.sCurrentScene);
	}

	@Test
	public void backIsSwallowedUntilTexturesReadyThenSceneDecides() {
		game();
		// While paused, back is reported as handled yet the activity does not finish.
		c.pause();
		assertTrue(back());
		assertFalse(a.isFinishing());
		c.resume();
		// A scene whose onKeyDown returns true keeps back from finishing the activity; the start
		// menu scene lets it finish.
		a.getEngine().setScene(new SmartScene(a) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return true;
			}
		});
		assertTrue(back());
		assertFalse(a.isFinishing());
		a.getEngine().setScene(GameActivity.mStartMenuScene);
		back();
		assertTrue(a.isFinishing());
	}

	@Test
	public void focusPausesMusicAndStartedBattleAndRestoresEnergy() {
		game();
		Music music = SoundPlayer.mSoundGameBg;
		music.play();
		// Energy 5 with the last restore 1250 s ago is expected to read 7 once focus is lost;
		// below, 600 s ago reads 6 once focus returns.
		energy(5, 1250);
		a.onWindowFocusChanged(false);
		assertFalse(music.isPlaying());
		// mTotalTimeSlot is still 0 on the start menu, so losing focus leaves the battle state
		// running.
		assertEquals(GameSceneState.GAME_RUNNING, GameScene.mState); // battle clock not started
		assertEquals(7, safe(StatusScene.KEY_ENERGY));
		energy(5, 600);
		a.onWindowFocusChanged(true);
		assertFalse(music.isPlaying()); // the start menu is shown
		assertEquals(6, safe(StatusScene.KEY_ENERGY));

		// Idling 1100 ms in the game scene starts the battle clock. From then on, losing focus
		// pauses the battle, and regaining it resumes both music and battle.
		a.getEngine().setScene(GameActivity.mGameScene);
		GameHost.idle(1100);
		assertTrue(StageData.mTotalTimeSlot > 0);
		music.play();
		a.onWindowFocusChanged(false);
		assertEquals(GameSceneState.GAME_PAUSE, GameScene.mState);
		a.onWindowFocusChanged(true);
		assertTrue(music.isPlaying());
		assertEquals(GameSceneState.GAME_RUNNING, GameScene.mState);
	}

	@Test
	public void pauseStopsSoundsAndStartedBattleResumeResetsPools() {
		game();
		final int[] resets = { 0 };
		// Building the pool is enough for resume to reach it: its reset count goes from 0 to 1
		// over one pause and resume.
		new GreedPool() {
			@Override
			public void reset() {
				resets[0]++;
			}
		};
		Sound click = GameActivity.sSoundPlayer.mSounds[SoundPlayer.SOUND_CLICK];
		click.play();
		SoundPlayer.mSoundGameBg.play();
		c.pause();
		assertFalse(click.isPlaying());
		assertFalse(SoundPlayer.mSoundGameBg.isPlaying());
		assertEquals(GameSceneState.GAME_RUNNING, GameScene.mState); // battle clock not started
		c.resume();
		assertEquals(1, resets[0]);
		// A nonzero time slot marks the battle as started, so this pause moves the state to
		// GAME_PAUSE. The final resume leaves the activity resumed for tearDown's pause, stop and
		// destroy.
		StageData.mTotalTimeSlot = 3;
		c.pause();
		assertEquals(GameSceneState.GAME_PAUSE, GameScene.mState);
		c.resume();
	}

	@Test
	public void destroyUnloadsTexturesAndClearsStatics() {
		game();
		TextureManager textures = a.getEngine().getTextureManager();
		// The texture list is copied first because destroy sets the static list to null.
		List<Texture> shown = new ArrayList<Texture>(SmartScene.sCurrentTexturesAL);
		assertTrue(textures.isTextureLoaded(shown.get(0)));
		c.pause().stop().destroy();
		// The activity is already destroyed here, so tearDown must not destroy it again.
		c = null;
		for (Texture t : shown)
			assertFalse(textures.isTextureLoaded(t));
		assertNull(SmartScene.sCurrentTexturesAL);
		assertNull(UICommonTextureMgr.mTexturesAL);
		assertNull(GameSceneTextureMgr.mTexturesAL);
		assertNull(GameActivity.mGameScene);
		assertNull(GameActivity.sSoundPlayer);
		assertNull(AppContext.getActivity());
		assertTrue(ObjectPool._pools.isEmpty());
	}

	@Test
	public void storeBuyCoinCreditsItemPlusHigherDiscount() {
		game();
		int now = (int) (System.currentTimeMillis() / 1000);
		// A 90% rate whose end is 10 s in the past, so after updateDiscountRate it is not applied.
		CCPrefs.setSafeInt(a, DiscountManager.KEY_DISCOUNT_RATE, 90);
		CCPrefs.setSafeInt(a, DiscountManager.KEY_DISCOUNT_END, now - 10);
		DiscountManager.getInstance().updateDiscountRate();
		int coins = safe("coins"), crystals = safe("crystals");
		// "fortconquer1" with an empty argument credits 10000 coins.
		a.storeBuyCoin("fortconquer1", "");
		assertEquals(coins += 10000, safe("coins"));
		a.storeBuyCoin("discount_fortconquer4", "50"); // the ended discount's 90% is not given
		assertEquals(crystals += 150, safe("crystals"));

		// A 20% rate that runs for ten more minutes; with it, "fortconquer2" with argument "10" is
		// expected to credit 120000 coins.
		CCPrefs.setSafeInt(a, DiscountManager.KEY_DISCOUNT_RATE, 20);
		CCPrefs.setSafeInt(a, DiscountManager.KEY_DISCOUNT_END, now + 600);
		DiscountManager.getInstance().updateDiscountRate();
		a.storeBuyCoin("fortconquer2", "10");
		assertEquals(coins += 120000, safe("coins"));
		// An unknown product id changes neither coins nor crystals.
		a.storeBuyCoin("fortconquer9", "50");
		assertEquals(coins, safe("coins"));
		assertEquals(crystals, safe("crystals"));
		// The bought-coin record after the three credited purchases is expected to be 110100.
		assertEquals(110100, safe("bought_coin"));
	}

	@Test
	public void billtestRecordToastClickSoundAndAdCorner() {
		game();
		int coins = safe("coins"), crystals = safe("crystals");
		a.onBilltest();
		assertEquals(coins + 10000, safe("coins"));
		assertEquals(crystals + 100, safe("crystals"));

		// Written straight to the "ccprefs" preferences, bypassing setSafeInt.
		a.getSharedPreferences("ccprefs", 0).edit().putInt("bought_coin", 999999).commit();
		a.saveBoughtRecord(3); // the edited record reads as 0
		assertEquals(100, safe("bought_coin"));

		int toasts = ShadowToast.shownToastCount();
		// An empty message shows no toast, so only "hello" is counted.
		a.Toast("");
		a.Toast("hello");
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		Sound click = GameActivity.sSoundPlayer.mSounds[SoundPlayer.SOUND_CLICK];
		// Each of the three screens stops the background music and plays the click sound; once
		// sound is turned off, the click stays silent.
		for (Runnable open : new Runnable[] { a::openMoreGameScreen, a::openMoreGameInterval, a::openRateScreen }) {
			SoundPlayer.mSoundGameBg.play();
			click.stop();
			open.run();
			assertFalse(SoundPlayer.mSoundGameBg.isPlaying());
			assertTrue(click.isPlaying());
		}
		click.stop();
		GameActivity.sSoundPlayer.setSoundEnabled(false);
		a.openRateScreen();
		assertFalse(click.isPlaying());

		ViewGroup content = a.findViewById(android.R.id.content);
		// The ad layout is the last child added to the content view.
		RelativeLayout ad = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
		a.setADLeftBottom(); // coins were bought: the ad stays
		assertEquals(Gravity.START | Gravity.TOP, ad.getGravity());
		// With sBoughtCoin at 0, the ad moves to the bottom left.
		GameActivity.sBoughtCoin = 0;
		a.setADLeftBottom();
		assertEquals(Gravity.LEFT | Gravity.BOTTOM, ad.getGravity());
	}

	@Test
	public void licenceChecksRefuseManifestKeys() {
		game();
		// With the keys found in the test manifest, both checks answer false.
		assertFalse(a.checkAppKey(0));
		assertFalse(a.begin(0));
	}

	@Test
	public void appContextServesDeviceTypefaceLocaleTexturesFonts() {
		game();
		// getDeviceId reads ANDROID_ID from the secure settings.
		Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", AppContext.getDeviceId());
		// After setLocale(1), the bold ArnoPro face resolves to SANS_SERIF; initLocale then sets
		// the locale back to 0.
		AppContext.setLocale(1);
		assertEquals(Typeface.SANS_SERIF, AppContext.getTypeFace(AppContext.FontType.ArnoPro, true));
		a.initLocale();
		assertEquals(0, AppContext.getLocale());

		Texture t = new Texture(64, 64);
		// loadTextures and unloadTextures go through the engine's TextureManager.
		AppContext.loadTextures(new Texture[] { t });
		assertTrue(a.getEngine().getTextureManager().isTextureLoaded(t));
		AppContext.unloadTextures(new Texture[] { t });
		assertFalse(a.getEngine().getTextureManager().isTextureLoaded(t));
		Font font = new Font(t, Typeface.DEFAULT, 20, true, Color.WHITE);
		// loadFonts registers the font with the engine's FontManager, so the later loadFont
		// returns false.
		AppContext.loadFonts(new Font[] { font });
		assertFalse(a.getEngine().getFontManager().loadFont(font)); // already loaded
	}
}
