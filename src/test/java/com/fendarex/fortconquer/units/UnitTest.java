package com.fendarex.fortconquer.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fendarex.fortconquer.AppContext;
import com.fendarex.fortconquer.CCPrefs;
import com.fendarex.fortconquer.GameActivity;
import com.fendarex.fortconquer.GameHost;
import com.fendarex.fortconquer.scenes.SmartEntity;
import com.fendarex.fortconquer.units.UnitPart.UnitState;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Battle units in the launched game scene, built as the game builds them (modifiers, then a deep copy). */
@RunWith(RobolectricTestRunner.class)
public class UnitTest {
	private ActivityController<GameActivity> mGame;
	private SmartEntity mLayer;

	@Before
	public void launch() {
		mGame = GameHost.start();
		GameActivity.sCurrentScene = GameActivity.mGameScene;
		mGame.get().getEngine().setScene(GameActivity.mGameScene);
		mLayer = new SmartEntity();
		GameActivity.mGameScene.attachChild(mLayer);
	}

	@After
	public void destroy() {
		mGame.pause().stop().destroy();
	}

	private Unit unit(int head, int chest, int limbs, boolean left) {
		Unit u = new Unit(head, chest, limbs, left);
		u.createModifiers();
		Unit x = u.deepCopy();
		x.attachToScene(mLayer);
		return x;
	}

	/** One battle step: attack, then idle until the unit stands again. */
	private static void step(Unit u) {
		u.attack(0);
		for (int i = 0; i < 60 && u.mState == UnitState.UNIT_ATTACK; i++)
			GameHost.idle(100);
		assertEquals(UnitState.UNIT_STAND_ATTACKING, u.mState);
	}

	private static int saved(String key) {
		return CCPrefs.getSafeInt(AppContext.getActivity(), key);
	}

	@Test
	public void build() {
		// Limbs of camp 0 are rebuilt from head race 10; the chest (race 12) is of the head's camp.
		Unit u = unit(10, 12, 3, true);
		assertEquals(12, u.getChestRace());
		assertEquals(10, u.getLimbRace());
		// Speed 10/10 + 10 + 12/10 ± 1, health the strongest part's 560 ± 20, dps chest's 17 - 1..+2.
		assertEquals(12.2f, u.getSpeed(), 1.001f);
		assertEquals(560, u.getInitHealth(), 20.001f);
		assertTrue(u.getAttack() >= 16 && u.getAttack() <= 19);
		assertEquals(u.getAttack() * 30 / (u.getSpeed() * 1.3f) * 16 / 24, u.mDpa2, 0.001f);
		Unit copy = u.deepCopy();
		assertTrue(copy.isPropertyEq(u));

		u.setKeyValues(500, 20, 10);
		assertFalse(copy.isPropertyEq(u));
		assertEquals(200, u.getBasicValue());
		assertEquals(10, u.getStoneCost());
		u.setKeyValues(2550, 20, 50);
		assertEquals(45, u.getSpeed(), 0);
		assertEquals(13, u.calcLevelFromAttr());
		assertEquals(550, u.getSellPrice());
		assertEquals(12, u.getStoneCost());
		u.setKeyValues(1000000, 20, 10);
		assertEquals(30, u.getStoneCost());

		// Level 49 has factor 13: part health = base × 7 + camp average × 6.
		u.rebuildAttributes(49);
		assertEquals(560 * 7 + 500 * 6, u.getInitHealth(), 20.001f);
		assertEquals(17 * 7 + 15.125f * 6 + 0.5f, u.getAttack(), 1.501f);

		u.setScaleRate(0.5f);
		assertEquals(0.425f, u.getScaleRate(), 0.0001f);
		u.setScaleRate(2);
		assertEquals(2, u.getScaleRate(), 0);
	}

	@Test
	public void combat() {
		Lane lane = new Lane();
		// The attacker's limbs (race 10, another camp) are rebuilt from head race 7, whose attack mode is 1.
		Unit a = unit(7, 4, 10, true), b = unit(9, 9, 9, false);
		a.setPos(3, 1, lane);
		b.setPos(20, 1, lane);
		assertEquals(110, a.mChestCenterX, 0);
		assertEquals(380, b.mChestCenterX, 0);
		a.setAttackTarget(b, 5);
		assertSame(a, b.mAttackHost);

		step(a);
		assertEquals(b.getInitHealth(), b.getHealth(), 0);
		step(a);
		assertEquals(b.getInitHealth() - a.mDpa2, b.getHealth(), 0.01f);
		assertTrue(b.mHealthSprite.isVisible());
		assertEquals(b.mHealthSprite.getBaseWidth() * b.getHealth() / b.getInitHealth(), b.mHealthSprite.getWidth(), 0.01f);

		b.setHealth(1);
		step(a);
		assertNull(a.mAttackTarget);
		assertNull(b.mAttackHost);

		int coins = saved("coins");
		b.dead();
		assertEquals(UnitState.UNIT_DEAD, b.mState);
		assertEquals(1, Player.getLastStageKill());
		assertEquals(coins + b.getSellPrice() / 100, saved("coins"));
		for (int i = 2; i <= 60; i++)
			b.dead();
		coins = saved("coins");
		b.dead();
		assertEquals(61, Player.getLastStageKill());
		assertEquals(coins, saved("coins"));

		// A dead unit comes back as the game brings it back: reset, then placed again.
		b.reset();
		assertEquals(b.getInitHealth(), b.getHealth(), 0);
		b.setPos(20, 1, lane);
		Unit c = a.deepCopy();
		assertTrue(c.isPropertyEq(a));
		c.attachToScene(mLayer);
		c.setPos(5, 1, lane);
		c.setAttackTarget(b, 5);
		step(c);
		step(c);
		assertEquals(b.getInitHealth() - c.mDpa2, b.getHealth(), 0.01f);

		// The rebuilt unit itself: its limbs (race 10 rebuilt as 7) report the attack's end.
		Unit r = new Unit(7, 4, 10, true);
		r.createModifiers();
		r.attachToScene(mLayer);
		r.setPos(5, 1, lane);
		r.setAttackTarget(b, 5);
		float health = b.getHealth();
		step(r);
		step(r);
		assertEquals(health - r.mDpa2, b.getHealth(), 0.01f);

		// A walk ends standing one step (36 px) on, a celebration ready to attack, and a walk from there standing.
		Unit w = unit(1, 1, 1, true);
		w.setPos(0, 0, lane);
		w.move();
		assertEquals(UnitState.UNIT_WALK, w.mState);
		for (int i = 0; i < 60 && w.mState == UnitState.UNIT_WALK; i++)
			GameHost.idle(100);
		assertEquals(UnitState.UNIT_STAND_WALKING, w.mState);
		assertEquals(36, w.mUnitContainer.getX(), 0.01f);
		w.celebrate();
		assertEquals(UnitState.UNIT_CELE, w.mState);
		for (int i = 0; i < 60 && w.mState == UnitState.UNIT_CELE; i++)
			GameHost.idle(100);
		assertEquals(UnitState.UNIT_STAND_ATTACKING, w.mState);
		w.move();
		for (int i = 0; i < 60 && w.mState == UnitState.UNIT_WALK; i++)
			GameHost.idle(100);
		assertEquals(UnitState.UNIT_STAND_WALKING, w.mState);

		// A left-side death is no kill.
		w.dead();
		assertEquals(61, Player.getLastStageKill());
	}

	@Test
	public void dragonThroughLaneAndFort() {
		Lane lane = new Lane();
		Unit d = unit(16, 17, 18, true), t = unit(0, 0, 0, false);
		d.setPos(0, 2, lane);
		t.setPos(30, 2, lane);
		d.setAttackTarget(t, 10);
		step(d);
		step(d);
		assertEquals(t.getInitHealth() - d.mDpa1, t.getHealth(), 0.01f);
		t.setHealth(1);
		step(d);
		assertNull(d.mAttackTarget);
		assertNull(t.mAttackHost);

		d.setScaleRate(0.5f);
		assertEquals(0.3f, d.getScaleRate(), 0.0001f);
		d.setKeyValues(50000, 0, 10);
		assertEquals(54, d.getStoneCost());

		Fort f = new Fort(false, 600, 200, 1000);
		Unit s = unit(3, 3, 3, true);
		s.setPos(10, 0, lane);
		s.setAttackTarget(f, 8);
		assertSame(s, f.mAttackTarget);
		step(s);
		step(s);
		assertEquals(1000 - s.mDpa2, f.getHealth(), 0.01f);
		// The explosion effect attached with the unit keeps its place: the die blood stays drawn last.
		assertSame(s.mDieBloodSprite, s.mEffectContainer.getChild(s.mEffectContainer.getChildCount() - 1));

		// Killed mid-attack: the hidden effects' motions end on dead parts.
		s.attack(0);
		GameHost.idle(100);
		s.dead();
		GameHost.idle(3000);
		assertEquals(UnitState.UNIT_DEAD, s.mUnitPartHead.mState);

		// Parts with no motions made walk on from a celebration.
		Unit m = new Unit(1, 1, 1, true);
		m.celebrate();
		m.stand();
		m.move();
		assertEquals(UnitState.UNIT_WALK, m.mUnitPartHead.mState);
	}

	@Test
	public void playerKeepsGoodsAndCards() throws Exception {
		Player player = mGame.get().mPlayer;
		List<Card> cards = player.getAllCards();
		assertEquals(3, cards.size());
		for (Card card : cards)
			assertTrue(camp(card.mHeadRace) == camp(card.mChestRace) && camp(card.mHeadRace) == camp(card.mLimbRace));
		cards.add(new Card(16, 17, 18));
		player.saveCardRecord();
		String record = races(cards);
		Player.changeCoins(700);
		Player.changeCrystals(30);

		mGame.pause().stop().destroy();
		// A new process starts with no coins in memory.
		for (String name : new String[] { "sCoins", "sCrystals" }) {
			Field field = Player.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(null, 0);
		}
		launch();
		assertEquals(record, races(mGame.get().mPlayer.getAllCards()));
		Player.changeCoins(0);
		Player.changeCrystals(0);
		assertEquals(700, saved("coins"));
		assertEquals(30, saved("crystals"));
	}

	private static int camp(int race) {
		return race < 8 ? 0 : race < 16 ? 1 : 2;
	}

	private static String races(List<Card> cards) {
		StringBuilder sb = new StringBuilder();
		for (Card card : cards)
			sb.append(card.mHeadRace + "," + card.mChestRace + "," + card.mLimbRace + ";");
		return sb.toString();
	}
}
