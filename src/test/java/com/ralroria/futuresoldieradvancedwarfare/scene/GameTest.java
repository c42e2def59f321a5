/*
 * Plays the game through the touch and clock helpers: startGame taps PLAY and takes
 * GameLayer.sharedInstance(), then tests steer with the pad and the jump button, place enemies,
 * bullets, items, aircraft and the boss, and check life, coins, labels and saved preferences.
 * Touches are given in design space and converted to screen pixels by GameTestBase, while nodes on
 * m_drawLayer use that layer's coordinates, so screen positions add its x offset (screenX) and
 * layer positions subtract it. Tests that want one spawn set m_nHelpTick to 300 briefly and then
 * hold it again. Tags are enum ordinals plus fixed offsets: 95 for bullets and deleted nodes, 50
 * for enemies, 40 for items.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ralroria.futuresoldieradvancedwarfare.G;
import com.ralroria.futuresoldieradvancedwarfare.GameTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.ralroria.futuresoldieradvancedwarfare.R;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game, from PLAY on, driven by the pad, the buttons and the clock. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameTestBase {
	/**
	 * The pad's centre and the jump button in design units; pad() touches 200 units from the
	 * centre, so at 0 degrees it presses (557.75, 819.75).
	 */
	static final float PAD_X = 357.75f, PAD_Y = 819.75f, JUMP_X = 1778, JUMP_Y = 782;
	GameLayer game;

	/** Launches, taps PLAY and holds the regular spawning, so only what a test sets up comes. */
	GameLayer startGame() {
		launch();
		tap(432, MenuTest.MENU_Y);
		game = GameLayer.sharedInstance();
		// A counter this far below zero cannot reach the value 300 that spawn tests set during any
		// test, and half of MIN_VALUE leaves room to count in either direction without wrapping.
		game.m_nHelpTick = Integer.MIN_VALUE / 2;
		return game;
	}

	void pad(int action, double degrees) {
		// Degrees run counterclockwise from the right with y up, as in design space, so 90 presses
		// above the centre.
		touch(action, PAD_X + 200 * (float) Math.cos(Math.toRadians(degrees)), PAD_Y + 200 * (float) Math.sin(Math.toRadians(degrees)));
	}

	@Test
	public void padRunsTheHeroRightScrollingTheWorldAndJumpJumps() {
		startGame();
		pad(MotionEvent.ACTION_DOWN, 0);
		assertTrue(game.m_arrManager.m_bRight);
		// After three seconds of holding right the hero stays at half the design width while the
		// draw layer has moved left, so running scrolls the world; the label shows the whole part
		// of m_fDistance.
		run(3);
		assertEquals(G.DEFAULT_WIDTH / 2, game.m_hero.getPosition().x, 0);
		assertTrue(game.m_drawLayer.getPosition().x < 0);
		assertTrue(game.m_fDistance > 40);
		assertEquals(String.format("Distance : %d", (int) game.m_fDistance), field(game.m_lblDistance, "string"));
		pad(MotionEvent.ACTION_UP, 0);
		assertFalse(game.m_arrManager.m_bRight);
		// Once the pad is released, one more second leaves the distance unchanged.
		float distance = game.m_fDistance;
		run(1);
		assertEquals(distance, game.m_fDistance, 0);

		// Holding jump for 0.3 s must lift the hero more than 300 units, and 1.5 s after release
		// it is back exactly on its starting y.
		float ground = game.m_hero.getPosition().y;
		touch(MotionEvent.ACTION_DOWN, JUMP_X, JUMP_Y);
		assertTrue(game.m_arrManager.m_bJump);
		run(0.3);
		assertTrue(game.m_hero.getPosition().y > ground + 300);
		touch(MotionEvent.ACTION_UP, JUMP_X, JUMP_Y);
		assertFalse(game.m_arrManager.m_bJump);
		run(1.5);
		assertEquals(ground, game.m_hero.getPosition().y, 0);
	}

	@Test
	public void backgroundTilesJumpTwoWidthsAheadAndTakeTheNextMapButOne() {
		launch();
		BackgroundManager background = new BackgroundManager();
		float tile = background.m_fOneBGSizeX;
		// The tile width is 2048 minus 10 * G.SCALE_X.
		assertEquals(512 * 4 - 10 * G.SCALE_X, tile, 0.01);
		// Each one-tile move sends one tile two widths ahead with a new map index: the first tile
		// gets map 2, then the second gets map 3.
		background.moveBackground(tile);
		assertEquals(2 * tile, background.m_fBG1PosX, 0.01);
		assertEquals(2, background.m_nIndex1);
		background.moveBackground(tile);
		assertEquals(2 * tile, background.m_fBG2PosX, 0.01);
		assertEquals(3, background.m_nIndex2);
		// A two-tile move brings the first tile's index back to 0 and the second tile back to x 0,
		// its index kept at 3.
		background.moveBackground(2 * tile);
		assertEquals(0, background.m_nIndex1);
		assertEquals(3, background.m_nIndex2);
		assertEquals(0, background.m_fBG2PosX, 0.01);
	}

	@Test
	public void padAngleSetsDirectionsAndDiagonals() {
		startGame();
		ArrowManager pad = game.m_arrManager;
		// The pad goes down at 10 degrees first, so every case after it is a drag of that same
		// finger.
		pad(MotionEvent.ACTION_DOWN, 10);
		// Each row is an angle, then right, up, left and down as 1 or 0; diagonals set two flags,
		// so 45 gives right and up and -130 gives left and down.
		int[][] cases = { { 0, 1, 0, 0, 0 }, { 45, 1, 1, 0, 0 }, { 90, 0, 1, 0, 0 }, { 130, 0, 1, 1, 0 }, { 180, 0, 0, 1, 0 },
				{ -130, 0, 0, 1, 1 }, { -90, 0, 0, 0, 1 }, { -45, 1, 0, 0, 1 } };
		for (int[] c : cases) {
			pad(MotionEvent.ACTION_MOVE, c[0]);
			String at = "at " + c[0];
			assertEquals(at, c[1] == 1, pad.m_bRight);
			assertEquals(at, c[2] == 1, pad.m_bUp);
			assertEquals(at, c[3] == 1, pad.m_bLeft);
			assertEquals(at, c[4] == 1, pad.m_bDown);
		}
		// A drag far off the pad keeps the flags of the last case (-45, right and down), and
		// lifting there still clears them.
		touch(MotionEvent.ACTION_MOVE, 1000, 1000);
		assertTrue(pad.m_bDown);
		touch(MotionEvent.ACTION_UP, 1000, 1000);
		assertFalse(pad.m_bDown);
		// A second up, at another angle, leaves all the flags cleared.
		pad(MotionEvent.ACTION_UP, 20);
		assertFalse(pad.m_bDown || pad.m_bRight);
	}

	@Test
	public void liftingAFingerEndsOnlyWhatThatFingerHeldWhereverItIsLifted() {
		startGame();
		ArrowManager pad = game.m_arrManager;
		// Each finger is {pointer id, x, y}: steering has id 0 and jump id 1, and the index
		// argument picks the entry that goes down or up.
		float[] steer = { 0, PAD_X + 200, PAD_Y }, jump = { 1, JUMP_X, JUMP_Y };
		fingers(MotionEvent.ACTION_DOWN, 0, steer);
		fingers(MotionEvent.ACTION_POINTER_DOWN, 1, steer, jump);
		assertTrue(pad.m_bRight && pad.m_bJump);
		// Lifting finger 0 clears only steering; putting it back and lifting finger 1 clears only
		// jump, so each flag follows its pointer id and not the order of events.
		fingers(MotionEvent.ACTION_POINTER_UP, 0, steer, jump);
		assertFalse(pad.m_bRight);
		assertTrue(pad.m_bJump);
		fingers(MotionEvent.ACTION_POINTER_DOWN, 0, steer, jump);
		fingers(MotionEvent.ACTION_POINTER_UP, 1, steer, jump);
		assertTrue(pad.m_bRight);
		assertFalse(pad.m_bJump);
		fingers(MotionEvent.ACTION_UP, 0, steer);

		// A jump finger dragged off the button keeps the jump until it is lifted.
		touch(MotionEvent.ACTION_DOWN, JUMP_X, JUMP_Y);
		touch(MotionEvent.ACTION_MOVE, 1000, 1000);
		assertTrue(pad.m_bJump);
		touch(MotionEvent.ACTION_UP, 1000, 1000);
		assertFalse(pad.m_bJump);
	}

	Enemy enemy(int tag, float x) {
		// Adds a live enemy on the draw layer at layer x on the hero's foot line; the tag, 52 or
		// 50 in these tests, is set before enableEnemy.
		Enemy enemy = new Enemy(activity);
		game.m_drawLayer.addChild(enemy, 1);
		enemy.setTag(tag);
		enemy.enableEnemy(CGPoint.ccp(x, G.HERO_FOOT_Y));
		return enemy;
	}

	<T> List<T> onLayer(Class<T> type) {
		List<T> found = new ArrayList<T>();
		// getClass() == type matches only the exact class, so a subclass is never counted under
		// its parent type.
		for (CCNode node : game.m_drawLayer.getChildren())
			if (node.getClass() == type)
				found.add(type.cast(node));
		return found;
	}

	@Test
	public void heroFiresOnItsOwnKillsEnemiesAndEnemyHitsCostLife() {
		startGame();
		// The playbacks are cleared so that only this second of automatic fire counts: three or
		// four triple-bullet sounds, with the first bullet tagged 97.
		soundPool().clearPlayed();
		run(1);
		int shots = played(R.raw.hero_triple_bullet).size();
		assertTrue("shots " + shots, shots >= 3 && shots <= 4);
		assertEquals(97, onLayer(Bullet.class).get(0).getTag());

		// An enemy at layer x 900 is gone within half a second with one death sound, and 0.3 s
		// later no plain sprite is left on the layer.
		Enemy enemy = enemy(52, 900);
		run(0.5);
		assertFalse(game.m_drawLayer.getChildren().contains(enemy));
		assertEquals(1, played(R.raw.enemys_die_sound).size());
		run(0.3);
		assertEquals(0, onLayer(CCSprite.class).size());

		// An enemy bullet at screen x 100 and y 267 costs the hero 2 life; subtracting the layer's
		// x turns the screen position into a layer one.
		shoot("enemy_bullet.png", G.TAG.ENEMY_BULLET_TAG, 100 - game.m_drawLayer.getPosition().x, 267).startBullet();
		run(0.2);
		assertEquals(98, G.g_nHeroLife);
		assertEquals("Life : 98", field(game.m_lbHp, "string"));
		run(0.5);
		// An enemy placed at screen x 300 costs 3 more, taking life from 98 to 95.
		enemy(52, 300 - game.m_drawLayer.getPosition().x);
		run(0.2);
		assertEquals(95, G.g_nHeroLife);
		assertEquals("Life : 95", field(game.m_lbHp, "string"));
	}

	@Test
	public void eachGunFiresAtItsOwnRateAndSpread() {
		startGame();
		// With onTime unscheduled nothing fires by itself, so each createHeroBullet call depends
		// only on the m_nTick it is given.
		game.unschedule("onTime");
		// For each gun a tick of step + 1 adds no bullet and a tick of 3 * step adds count
		// bullets; gun 4, for example, adds nothing at 21 and ten bullets at 60.
		int[] step = { 8, 30, 12, 30, 20 };
		int[] count = { 1, 1, 1, 1, 10 };
		for (int gun = 0; gun < G.WEAPON_COUNT; gun++) {
			G.g_nSelectedGunIndex = gun;
			int before = onLayer(Bullet.class).size();
			game.m_nTick = step[gun] + 1;
			game.createHeroBullet();
			assertEquals(before, onLayer(Bullet.class).size());
			game.m_nTick = step[gun] * 3;
			game.createHeroBullet();
			assertEquals("gun " + gun, before + count[gun], onLayer(Bullet.class).size());
		}
		List<Bullet> bullets = onLayer(Bullet.class);
		// The ten bullets of the last gun run in rotation from -10 for the first to 8 for the
		// last.
		assertEquals(-10, bullets.get(bullets.size() - 10).getRotation(), 0.001);
		assertEquals(8, bullets.get(bullets.size() - 1).getRotation(), 0.001);

		G.g_nSelectedGunIndex = 0;
		// With the triple-bullet type set, gun 0 at tick 0 adds three bullets at -10, 0 and 10
		// degrees.
		game.m_nHeroBulletType = G.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal();
		game.m_nTick = 0;
		game.createHeroBullet();
		bullets = onLayer(Bullet.class);
		assertEquals(-10, bullets.get(bullets.size() - 3).getRotation(), 0.001);
		assertEquals(0, bullets.get(bullets.size() - 2).getRotation(), 0.001);
		assertEquals(10, bullets.get(bullets.size() - 1).getRotation(), 0.001);
	}

	/** Lets the clock run until the condition holds, failing after that many seconds. */
	static void runUntil(String what, BooleanSupplier condition, double seconds) {
		// t counts simulated seconds and the condition is checked before each 1/60 s frame, so a
		// condition that already holds costs no time and the limit fails only after a frame beyond
		// it.
		for (double t = 0; !condition.getAsBoolean(); t += 1 / 60.0) {
			if (t > seconds)
				throw new AssertionError(what + " not within " + seconds + " s");
			run(1 / 60.0);
		}
	}

	List<Enemy> buildingEnemies() {
		// Help tick 300 and a building distance over 150 let the next steps make one building; the
		// hold is put back at once so no second one comes.
		game.m_nHelpTick = 300;
		game.m_fEnemy3AppearDistance = 151;
		runUntil("a building", () -> onLayer(CCSprite.class).size() == 1, 1);
		game.m_nHelpTick = Integer.MIN_VALUE / 2;
		return onLayer(Enemy.class);
	}

	@Test
	public void aBuildingComesEvery150DistanceWithThreeEnemiesOnItsRoof() {
		startGame();
		List<Enemy> enemies = buildingEnemies();
		CCSprite building = onLayer(CCSprite.class).get(0);
		// The building distance is back near 0, and its three ENEMY3 enemies stand 60 scaled units
		// apart from 50 past the building's x, at foot height plus the building's height.
		assertEquals(0, game.m_fEnemy3AppearDistance, 1);
		assertEquals(3, enemies.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(G.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50, enemies.get(i).getTag());
			assertEquals(building.getPosition().x + (50 + i * 60) * G.SCALE_X, enemies.get(i).getPosition().x, 0.01);
			assertEquals(G.HERO_FOOT_Y + building.getContentSize().height, enemies.get(i).getPosition().y, 0.01);
		}
	}

	@Test
	public void anObstacleKillsTheUnshieldedHero0_6sAfterContact() {
		startGame();
		// An obstacle made at distance 50 with the hero running right into it: when m_bStop turns
		// true the world stops, life is still 100 after 0.5 s and is 0 with the game over by 0.7
		// s.
		game.m_fObstacleDistance = 50;
		game.createObstacle();
		pad(MotionEvent.ACTION_DOWN, 0);
		runUntil("contact", () -> game.m_hero.m_bStop, 5);
		float x = game.m_drawLayer.getPosition().x;
		run(0.5);
		assertEquals(100, G.g_nHeroLife);
		assertEquals(x, game.m_drawLayer.getPosition().x, 0);
		run(0.2);
		assertEquals(0, G.g_nHeroLife);
		assertTrue(G.g_bGameOver);
	}

	/** A helicopter (0) or flight (1) as the game sends them; from the left, one may drop its bomb off screen, where it is lost. */
	Helicopter fromTheRight(int type) {
		// initType may send the aircraft either way, so any with a non-negative m_fVel is removed
		// and another made until one moves left.
		while (true) {
			Helicopter aircraft = new Helicopter();
			game.m_drawLayer.addChild(aircraft);
			aircraft.initType(activity, type);
			if (aircraft.m_fVel < 0)
				return aircraft;
			aircraft.removeFromParentAndCleanup(true);
		}
	}

	@Test
	public void aHelicopterBombHalvesLifeAndThrowsTheHeroWhoStandsASecondAfterLanding() {
		startGame();
		// The helicopter's bomb halves life to 50 and throws the hero, who lands at rotation 90,
		// is still thrown 0.9 s later and is standing at rotation 0 by 1.1 s.
		float ground = game.m_hero.getPosition().y;
		fromTheRight(0);
		runUntil("the bomb", () -> G.g_nHeroLife < 100, 6);
		assertEquals(50, G.g_nHeroLife);
		assertTrue(game.m_hero.m_bThrowing);
		runUntil("landing", () -> game.m_hero.getPosition().y == ground && game.m_hero.getRotation() == 90, 3);
		run(0.9);
		assertTrue(game.m_hero.m_bThrowing);
		run(0.2);
		assertFalse(game.m_hero.m_bThrowing);
		assertEquals(0, game.m_hero.getRotation(), 0);
	}

	@Test
	public void shootingAHelicopterDownGives50CoinsAndIsSaved() {
		startGame();
		// With gun 2, especial shield 0 set and the pad held up, the helicopter is shot down: 50
		// coins, one boss death sound, a save that shows the selected gun 2, and the coin label
		// 0.1 s later.
		G.g_nSelectedGunIndex = 2;
		game.m_hero.m_bEspecialShield[0] = true;
		pad(MotionEvent.ACTION_DOWN, 90);
		fromTheRight(0);
		runUntil("the helicopter down", () -> onLayer(Helicopter.class).isEmpty(), 6);
		assertEquals(50, G.g_nCoin);
		assertEquals(1, played(R.raw.boss_die).size());
		assertEquals(2, MenuTest.prefs().getInt("selected_gun_index", 0));
		run(0.1);
		assertEquals("Coin : 50", field(game.m_lblCoin, "string"));
	}

	@Test
	public void aBulletHitsAHelicopterOnceHoweverLongItOverlapsIt() {
		startGame();
		G.g_nSelectedGunIndex = 0;
		Helicopter helicopter = fromTheRight(0);
		// A bullet left on the helicopter for 0.2 s takes one life, leaving 4, and is tagged
		// deleted, so later frames do not count it again.
		Bullet bullet = shoot(helicopter.getPosition().x, helicopter.getPosition().y);
		run(0.2);
		assertEquals(4, helicopter.m_nLife);
		assertEquals(G.TAG.DELETED_TAG.ordinal() + 95, bullet.getTag());
	}

	@Test
	public void aFlightBombKillsEveryEnemy() {
		startGame();
		// The building's three enemies, then a flight: its bomb removes all three with three death
		// sounds and leaves the hero's life at 100.
		buildingEnemies();
		fromTheRight(1);
		soundPool().clearPlayed();
		runUntil("no enemies", () -> onLayer(Enemy.class).isEmpty(), 8);
		assertEquals(3, played(R.raw.enemys_die_sound).size());
		assertEquals(100, G.g_nHeroLife);
	}

	float screenX(CCNode node) {
		// The draw layer's x offset becomes negative as the world scrolls, so a node's screen x is
		// less than its layer x.
		return node.getPosition().x + game.m_drawLayer.getPosition().x;
	}

	/** A hero bullet standing where the hero's fire would meet the target. */
	Bullet shoot(float x, float y) {
		return shoot("hero1_bullet.png", G.TAG.HERO_BULLET_TAG, x, y);
	}

	/** A bullet of the given image and tag standing at x, y on the draw layer, not yet flying. */
	Bullet shoot(String image, G.TAG tag, float x, float y) {
		Bullet bullet = new Bullet(image);
		game.m_drawLayer.addChild(bullet);
		// The tag is the G.TAG ordinal plus 95, the form the tests compare with
		// DELETED_TAG.ordinal() + 95.
		bullet.setTag(tag.ordinal() + 95);
		bullet.setPosition(x, y);
		return bullet;
	}

	@Test
	public void anItemFliesOverheadFallsWhenShotAndIsPickedUp() {
		startGame();
		game.m_nHelpTick = 300;
		// Tick 399 with help tick 300 brings one item within a second, after which the hold is put
		// back.
		game.m_nTick = 399;
		runUntil("an item", () -> onLayer(Item.class).size() == 1, 1);
		game.m_nHelpTick = Integer.MIN_VALUE / 2;
		Item item = onLayer(Item.class).get(0);
		float y = item.getPosition().y;
		// The item crosses at about its first height, within 200, until it is within 40 units of
		// the hero on screen; a bullet 70 above it makes it drop within 0.2 s, and the hero takes
		// it within 2 s.
		runUntil("the item over the hero", () -> Math.abs(screenX(item) - game.m_hero.getPosition().x) < 40, 6);
		assertTrue(Math.abs(item.getPosition().y - y) < 200);
		soundPool().clearPlayed();
		shoot(item.getPosition().x, item.getPosition().y + 70);
		runUntil("the fall", () -> item.m_bDropping, 0.2);
		runUntil("the pick-up", () -> !game.m_drawLayer.getChildren().contains(item), 2);
		// Which of the two sounds plays depends on the item's kind, so the test counts both.
		assertEquals(1, played(R.raw.taking_powerup).size() + played(R.raw.shiled_active).size());
	}

	Item itemAtHero(G.ITEM_TAG type) {
		Item item = new Item();
		game.m_drawLayer.addChild(item, 1);
		item.initItem();
		item.setTag(type.ordinal() + 40);
		// The item sits 100 units above the hero in layer coordinates, so the next collision check
		// takes it.
		item.setPosition(game.m_hero.getPosition().x - game.m_drawLayer.getPosition().x, game.m_hero.getPosition().y + 100);
		return item;
	}

	@Test
	public void itemsGiveAShieldFor7sThreeBulletsABombAndLifeUpTo100() {
		startGame();
		// With onTime off, collisions are checked only when the test calls checkEnemy_BulletAndMe,
		// but the clock still runs the shield, which is on at 6.9 s and off, its sprite hidden, by
		// 7.1 s.
		game.unschedule("onTime");
		Hero hero = game.m_hero;
		itemAtHero(G.ITEM_TAG.SHIELD_ITEM_TAG);
		hero.checkEnemy_BulletAndMe();
		assertTrue(hero.m_bShield && hero.m_sprShield.getVisible());
		run(6.9);
		assertTrue(hero.m_bShield);
		run(0.2);
		assertFalse(hero.m_bShield || hero.m_sprShield.getVisible());

		// Two upgrade pick-ups both leave the bullet type at three bullets; the second does not
		// raise it further.
		for (int i = 0; i < 2; i++) {
			itemAtHero(G.ITEM_TAG.BULLET_UPGRADE_ITEM_TAG);
			hero.checkEnemy_BulletAndMe();
			assertEquals(G.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal(), game.m_nHeroBulletType);
		}

		// A bomb pick-up marks both enemies deleted, at layer x 1500 and 1900, and leaves two
		// plain sprites that are gone with the enemies 0.3 s later.
		Enemy near = enemy(52, 1500), far = enemy(50, 1900);
		itemAtHero(G.ITEM_TAG.BOMB_ITEM_TAG);
		hero.checkEnemy_BulletAndMe();
		assertEquals(G.TAG.DELETED_TAG.ordinal() + 95, near.getTag());
		assertEquals(G.TAG.DELETED_TAG.ordinal() + 95, far.getTag());
		assertEquals(2, onLayer(CCSprite.class).size());
		run(0.3);
		assertEquals(0, onLayer(Enemy.class).size() + onLayer(CCSprite.class).size());

		// Each life pick-up adds 30 up to a cap of 100: 50 to 80, then 80 to 100 rather than 110.
		G.g_nHeroLife = 50;
		itemAtHero(G.ITEM_TAG.LIFE_ITEMT_TAG);
		hero.checkEnemy_BulletAndMe();
		assertEquals(80, G.g_nHeroLife);
		itemAtHero(G.ITEM_TAG.LIFE_ITEMT_TAG);
		hero.checkEnemy_BulletAndMe();
		assertEquals(100, G.g_nHeroLife);
	}

	@Test
	public void aDeletedEnemyBlocksNoPickUpAndTheHeroFacingLeftIsHitWhereItStands() {
		startGame();
		game.unschedule("onTime");
		Hero hero = game.m_hero;
		// An enemy already tagged deleted must not stand in the way of the life pick-up.
		enemy(52, 1500).setTag(G.TAG.DELETED_TAG.ordinal() + 95);
		G.g_nHeroLife = 50;
		itemAtHero(G.ITEM_TAG.LIFE_ITEMT_TAG);
		hero.checkEnemy_BulletAndMe();
		assertEquals(80, G.g_nHeroLife);

		// Negative scale x turns the hero left; an enemy bullet a quarter of its width right of
		// its x and 100 up still hits, costing 2 life.
		hero.setScaleX(-Math.abs(hero.getScaleX()));
		shoot("enemy_bullet.png", G.TAG.ENEMY_BULLET_TAG, hero.getPosition().x + hero.getContentSize().width / 4 - game.m_drawLayer.getPosition().x, hero.getPosition().y + 100);
		hero.checkEnemy_BulletAndMe();
		assertEquals(78, G.g_nHeroLife);
	}

	@Test
	public void itemsOfferNoShieldWhileShieldedAndNoBombWithABoughtGun() {
		startGame();
		game.unschedule("onTime");
		game.m_hero.m_bShield = true;
		// Forty random items per case as a sample: with m_bShield set none is a shield, and with
		// gun 1 selected none is a bomb.
		for (int i = 0; i < 40; i++) {
			Item item = new Item();
			game.m_drawLayer.addChild(item);
			item.initItem();
			assertTrue(item.getTag() != G.ITEM_TAG.SHIELD_ITEM_TAG.ordinal() + 40);
		}
		G.g_nSelectedGunIndex = 1;
		for (int i = 0; i < 40; i++) {
			Item item = new Item();
			game.m_drawLayer.addChild(item);
			item.initItem();
			assertTrue(item.getTag() != G.ITEM_TAG.BOMB_ITEM_TAG.ordinal() + 40);
		}
	}

	Boss boss() {
		// The boss is searched among the game layer's own children, not the draw layer's, so its
		// position is in the game layer's coordinates.
		for (CCNode node : game.getChildren())
			if (node instanceof Boss)
				return (Boss) node;
		return null;
	}

	/** A hero bullet into the boss's box, and the boss's next tick. */
	void hitBoss(Boss boss) {
		// Subtracting both offsets of the draw layer puts the bullet on the boss; the bullet
		// turning deleted shows the hit counted.
		Bullet bullet = shoot(boss.getPosition().x - game.m_drawLayer.getPosition().x, boss.getPosition().y - game.m_drawLayer.getPosition().y);
		runUntil("the hit", () -> bullet.getTag() == G.TAG.DELETED_TAG.ordinal() + 95, 0.2);
	}

	@Test
	public void theBossComesAfter500MovesFiresShakesTheScreenAndDies() {
		startGame();
		// the hero turns to fire away from the boss, so that only the test's shots hit it
		pad(MotionEvent.ACTION_DOWN, 180);
		run(0.1);
		pad(MotionEvent.ACTION_UP, 180);
		// Gun 3 does 25 damage, so the first hit takes the boss from 50 to 25 and the second ends
		// it.
		G.g_nSelectedGunIndex = 3;
		game.m_nHelpTick = 300;
		// A boss distance over 500 with help tick 300 brings the boss at once; the distance then
		// resets to 0 and m_bBossAppeared is set.
		game.m_fBossDistance = 501;
		runUntil("the boss", () -> boss() != null, 0.1);
		game.m_nHelpTick = Integer.MIN_VALUE / 2;
		Boss boss = boss();
		assertTrue(game.m_bBossAppeared);
		assertEquals(0, game.m_fBossDistance, 0);
		soundPool().clearPlayed();
		// Within 0.6 s the boss has moved onto the screen and fired once.
		run(0.6);
		assertTrue(boss.getPosition().x < G.DEFAULT_WIDTH);
		assertEquals(1, played(R.raw.boss_bullet).size());
		assertTrue(onLayer(Bullet.class).stream().anyMatch(b -> b.getTag() == G.TAG.ENEMY_BULLET_TAG.ordinal() + 95));

		hitBoss(boss);
		assertEquals(25, boss.m_nLife);
		// A hit shakes the game layer vertically, and it is back at y 0 within 0.3 s.
		runUntil("the shake", () -> game.getPosition().y != 0, 0.1);
		run(0.3);
		assertEquals(0, game.getPosition().y, 0.01);
		hitBoss(boss);
		assertEquals(null, boss());
		assertFalse(game.m_bBossAppeared);
		assertEquals(1, played(R.raw.boss_die).size());

		// After the boss dies, running right counts distance again.
		pad(MotionEvent.ACTION_DOWN, 0);
		run(0.5);
		assertTrue(game.m_fDistance > 5);
	}

	@Test
	public void theBossLosesLifeByTheGunsDamage() {
		startGame();
		game.unschedule("onTime");
		game.createBoss();
		Boss boss = boss();
		// Damage per gun, one hit each; the five hits total 37, so a boss starting at 50 ends at
		// 13, still alive for every check.
		int[] damage = { 1, 5, 5, 25, 1 };
		for (int gun = 0; gun < G.WEAPON_COUNT; gun++) {
			G.g_nSelectedGunIndex = gun;
			int life = boss.m_nLife;
			hitBoss(boss);
			assertEquals("gun " + gun, life - damage[gun], boss.m_nLife);
		}
	}

	@Test
	public void boughtArmourAndItemsShowAsButtonsAndAreSpentWhenUsed() {
		// Two armour pieces and both items are stored before start; each shows as a button on the
		// row at y 1242.
		MenuTest.prefs().edit().putString("bought_armour", "true,true,false").putString("bought_item", "true,true").commit();
		startGame();
		Hero hero = game.m_hero;
		// The button at x 585 uses armour 1, showing its sprite and removing it from the stored
		// string; while it is on, tapping armour 0 at x 225 leaves that piece unused and still
		// bought.
		tap(585, 1242);
		assertTrue(hero.m_bEspecialShield[1] && hero.m_sprEspecialShield[1].getVisible());
		assertEquals("true,false,false", MenuTest.prefs().getString("bought_armour", null));
		tap(225, 1242);
		assertFalse(hero.m_bEspecialShield[0]);
		assertTrue(G.g_bBoughtArmour[0]);
		// Armour 1 ends about 45 s after use, its sprite hidden with it.
		run(44.8);
		assertTrue(hero.m_bEspecialShield[1]);
		run(0.3);
		assertFalse(hero.m_bEspecialShield[1] || hero.m_sprEspecialShield[1].getVisible());

		// Item 0 at x 945 sends four type-1 aircraft and is removed from the stored string; item 1
		// at x 1305 turns on especial shield 0.
		tap(945, 1242);
		assertEquals(4, onLayer(Helicopter.class).stream().filter(h -> h.m_nType == 1).count());
		assertTrue(game.m_nHelpTick < 10);
		assertEquals("false,true", MenuTest.prefs().getString("bought_item", null));
		tap(1305, 1242);
		assertTrue(hero.m_bEspecialShield[0] && hero.m_sprEspecialShield[0].getVisible());
		assertEquals("false,false", MenuTest.prefs().getString("bought_item", null));
	}

	@Test
	public void pauseShowsItsOverlayMutesSavesTheBestAndResumesReplaysOrExits() {
		startGame();
		game.m_fDistance = 120.7f;
		// The pause button at (1823, 1352) adds the overlay under PAUSE_LAYER_TAG, flags the
		// pause, mutes the engine and saves 120, the whole part of 120.7; the tick counter holds
		// while paused.
		tap(1823, 1352);
		assertTrue(game.getChildByTag(game.PAUSE_LAYER_TAG).getChildren().get(0) instanceof PauseLayer);
		assertTrue(G.g_bGamePaused);
		assertEquals(true, field(SoundEngine.sharedEngine(), "muted"));
		assertEquals(120, MenuTest.prefs().getInt("BestDistance", 0));
		int tick = game.m_nTick;
		run(1);
		assertEquals(tick, game.m_nTick);

		// Resume at y 828 removes the overlay and unmutes, replay at y 644 goes through LoadScene
		// to a new GameLayer within 0.6 s whose hero has actions running, and exit at y 460
		// returns to the main menu.
		tap(1024, 828);
		assertNull(game.getChildByTag(game.PAUSE_LAYER_TAG));
		assertFalse(G.g_bGamePaused);
		assertEquals(false, field(SoundEngine.sharedEngine(), "muted"));
		run(0.5);
		assertTrue(game.m_nTick > tick);

		tap(1823, 1352);
		tap(1024, 644);
		assertTrue(topLayer() instanceof LoadScene);
		run(0.6);
		assertTrue(topLayer() instanceof GameLayer);
		assertTrue(topLayer() != game);
		assertFalse(G.g_bGamePaused);
		assertFalse(((List<?>) field(((GameLayer) topLayer()).m_hero, "actions_")).isEmpty());

		tap(1823, 1352);
		tap(1024, 460);
		assertTrue(topLayer() instanceof MainViewLayer);
	}

	@Test
	public void gameOverAtNoLifeShowsAndSavesTheBestThenReplaysOrExits() {
		startGame();
		// With a best of 100, distance 150.5 and life 0, within 0.1 s the game-over overlay shows
		// "Best Distance : 150" and saves 150.
		G.g_nBestDistance = 100;
		game.m_fDistance = 150.5f;
		G.g_nHeroLife = 0;
		run(0.1);
		GameOverLayer over = (GameOverLayer) game.getChildByTag(game.PAUSE_LAYER_TAG).getChildren().get(0);
		assertTrue(G.g_bGameOver);
		assertEquals(150, MenuTest.prefs().getInt("BestDistance", 0));
		assertTrue(over.getChildren().stream().anyMatch(n -> n instanceof CCLabel && "Best Distance : 150".equals(field(n, "string"))));
		// Replay at y 598 clears the game-over flag as LoadScene shows.
		tap(1024, 598);
		assertTrue(topLayer() instanceof LoadScene);
		assertFalse(G.g_bGameOver);
		run(0.6);

		game = GameLayer.sharedInstance();
		// A second death at distance 20 keeps the best at 150, since 20 is lower.
		game.m_fDistance = 20;
		G.g_nHeroLife = 0;
		run(0.1);
		assertEquals(150, G.g_nBestDistance);
		tap(1024, 460);
		assertTrue(topLayer() instanceof MainViewLayer);
	}
}
