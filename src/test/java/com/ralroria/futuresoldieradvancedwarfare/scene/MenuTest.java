/*
 * Drives the title menu, the options screen and the store by tapping design-space points, then
 * checks the top layer, the G globals, the toggles and the "myPrefs" preferences the activity
 * reads at launch. prefs() opens that same file for GameTest's checks of saved values too.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralroria.futuresoldieradvancedwarfare.G;
import com.ralroria.futuresoldieradvancedwarfare.GameTestBase;
import com.ralroria.futuresoldieradvancedwarfare.R;

import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens outside the game, driven by taps on their buttons. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameTestBase {
	/**
	 * The settled y of the main menu buttons, as the launch test checks; their x are 432 for play,
	 * 864 for options, 1296, and 1728 for the store.
	 */
	static final float MENU_Y = 172.5f;

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	@Test
	public void mainMenuButtonsOpenOptionsStoreAndGameAndBackReturns() {
		launch();
		// Six taps record five clicks; the tap at 1296 leaves the main menu showing.
		soundPool().clearPlayed();
		tap(864, MENU_Y);
		assertTrue(topLayer() instanceof OptionMenuLayer);
		assertEquals(1, played(R.raw.button_click).size());
		tap(180, 184);
		assertTrue(topLayer() instanceof MainViewLayer);

		// Three seconds let the menu buttons settle again after coming back, before the next one
		// is tapped.
		run(3);
		tap(1728, MENU_Y);
		assertTrue(topLayer() instanceof UpgradeLayer);
		tap(180, 1288);
		assertTrue(topLayer() instanceof MainViewLayer);

		run(3);
		tap(1296, MENU_Y);
		assertTrue(topLayer() instanceof MainViewLayer);
		tap(432, MENU_Y);
		assertTrue(topLayer() instanceof GameLayer);
		assertEquals(5, played(R.raw.button_click).size());
	}

	@Test
	public void optionTogglesShowAndSwitchMusicAndEffects() {
		// Effects stored as off show the effects toggle at index 0 and the music toggle, with
		// nothing stored, at 1; toggles are taken in child order, music first.
		prefs().edit().putBoolean("Effect", false).commit();
		launch();
		tap(864, MENU_Y);
		OptionMenuLayer options = (OptionMenuLayer) topLayer();
		CCMenuItemToggle music = null, effects = null;
		for (CCNode menu : options.getChildren())
			for (CCNode item : menu.getChildren())
				if (item instanceof CCMenuItemToggle) {
					if (music == null) music = (CCMenuItemToggle) item;
					else effects = (CCMenuItemToggle) item;
				}
		assertEquals(1, music.selectedIndex());
		assertEquals(0, effects.selectedIndex());

		// Music off at (1404, 851) sets musicStreamId to 0, and on again plays bgm looping.
		tap(1404, 851);
		assertEquals(0, music.selectedIndex());
		assertFalse(activity.m_bBGM);
		assertEquals(0, field(SoundEngine.sharedEngine(), "musicStreamId"));
		soundPool().clearPlayed();
		tap(1404, 851);
		assertTrue(activity.m_bBGM);
		assertEquals(-1, played(R.raw.bgm).get(0).loop);

		// Effects at (1404, 644) switch m_bEffect; with it off, the back button's click is
		// recorded at left volume 0.
		tap(1404, 644);
		assertEquals(1, effects.selectedIndex());
		assertTrue(activity.m_bEffect);
		tap(1404, 644);
		assertFalse(activity.m_bEffect);
		soundPool().clearPlayed();
		tap(180, 184);
		assertEquals(0f, played(R.raw.button_click).get(0).leftVolume, 0);
		assertTrue(topLayer() instanceof MainViewLayer);
	}

	@Test
	public void storeBuysOnlyWhatTheCoinsCoverAndSavesEachPurchase() {
		launch();
		tap(1728, MENU_Y);
		UpgradeLayer store = (UpgradeLayer) topLayer();
		// The store opens showing 2000 coins.
		assertEquals("Coin : 2000", field(store.m_lblCoin, "string"));

		// Gun 1's buy at (720, 828) is not made with 2000 coins: the coins, the gun and the
		// preferences are all left as they were.
		tap(720, 828);
		assertEquals(2000, G.g_nCoin);
		assertFalse(G.g_bBoughtGuns[1]);
		assertFalse(prefs().contains("bought_gun"));

		// Armour 0 at (540, 460) costs 1000, hides its buy button and writes the comma-separated
		// string.
		tap(540, 460);
		assertEquals("Coin : 1000", field(store.m_lblCoin, "string"));
		assertTrue(G.g_bBoughtArmour[0]);
		assertFalse(store.m_btnBuyArmour[0].getVisible());
		assertEquals("true,false,false", prefs().getString("bought_armour", null));

		// Item 1 at (1440, 92) spends the last 1000; item 0 at x 720 then stays unbought, and the
		// stored string shows only item 1.
		tap(1440, 92);
		assertEquals(0, G.g_nCoin);
		assertArrayEquals(new boolean[] { false, true }, G.g_bBoughtItem);
		tap(720, 92);
		assertFalse(G.g_bBoughtItem[0]);
		assertEquals("false,true", prefs().getString("bought_item", null));
	}

	@Test
	public void storeUseSelectsABoughtGunWhichThenShowsInUse() {
		// Gun 1 stored as bought but not selected: the store shows gun 0 in use, a use button for
		// 1 and a buy button for 2, and tapping (720, 828), the buy spot for an unbought gun 1,
		// selects it, moves the in-use mark and saves index 1.
		prefs().edit().putString("bought_gun", "true,true,false,false,false").commit();
		launch();
		tap(1728, MENU_Y);
		UpgradeLayer store = (UpgradeLayer) topLayer();
		assertTrue(store.m_sprInUseGun[0].getVisible());
		assertTrue(store.m_btnUseGun[1].getVisible());
		assertTrue(store.m_btnBuyGun[2].getVisible());

		tap(720, 828);
		assertEquals(1, G.g_nSelectedGunIndex);
		assertTrue(store.m_sprInUseGun[1].getVisible());
		assertFalse(store.m_btnUseGun[1].getVisible());
		assertTrue(store.m_btnUseGun[0].getVisible());
		assertFalse(store.m_sprInUseGun[0].getVisible());
		assertEquals(1, prefs().getInt("selected_gun_index", 0));
	}
}
