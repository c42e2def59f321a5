/*
 * Shows the shop screen for guns, armour and special items, with all ownership and coin state held
 * in G. The constructor lays out one column per entry in three rows and tags each button with its
 * array index, so one handler per kind can look up the price and flag. Each buy handler checks the
 * coins against the price table, deducts the price, sets the bought flag, saves settings and then
 * calls refreshWindow. refreshWindow reads only G, so it must run after every change to show the
 * right buttons. A gun's Buy and Use buttons sit at the same spot, and refreshWindow decides which
 * one is visible.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import android.app.Activity;

import com.ralroria.futuresoldieradvancedwarfare.BaseLayer;
import com.ralroria.futuresoldieradvancedwarfare.G;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class UpgradeLayer extends BaseLayer {
	CCMenuItemImage[] m_btnBuyGun = new CCMenuItemImage[G.WEAPON_COUNT];
	CCMenuItemImage[] m_btnUseGun = new CCMenuItemImage[G.WEAPON_COUNT];
	CCLabel[] m_lblGunPrice = new CCLabel[G.WEAPON_COUNT];
	CCSprite[] m_sprInUseGun = new CCSprite[G.WEAPON_COUNT];
	CCMenuItemImage[] m_btnBuyArmour = new CCMenuItemImage[G.ARMOUR_COUNT];
	CCMenuItemImage[] m_btnBuyItem = new CCMenuItemImage[G.ESPECIAL_ITEM_COUNT];
	/**
	 * These arrays are indexed by the loop counters up to WEAPON_COUNT, ARMOUR_COUNT and
	 * ESPECIAL_ITEM_COUNT, so each must have at least that many entries, or the constructor
	 * throws.
	 */
	int[] nGunPrice = {0, 3000, 5000, 10000, 20000};
	int[] nArmourPrice = {1000, 3000, 5000};
	int[] nItemPrice = {500, 1000};
	CCLabel m_lblCoin;
	

	public UpgradeLayer(Activity activity) {
		super(activity);
		G.g_nCoin = 2000;
		CCSprite sprBg = CCSprite.sprite("upgrade_bg.jpg");
		addChild(sprBg);
		sprBg.setPosition(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2);
		
		m_lblCoin = CCLabel.makeLabel(String.format("Coin : %d", G.g_nCoin), "Crass.ttf", G.SCALE_X*12);
		addChild(m_lblCoin);
		m_lblCoin.setPosition(370*G.SCALE_X, 280*G.SCALE_Y);

		CCMenuItem btnItem = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "onBack");
		btnItem.setPosition(40*G.SCALE_X, 280*G.SCALE_Y);
		
		CCMenu menu = CCMenu.menu(btnItem);
		addChild(menu);
		// With the menu at the origin, item positions act as layer coordinates, so the per-item
		// setPosition calls place the buttons directly.
		menu.setPosition(CGPoint.zero());
		
		CCSprite sprGun;
		for ( int i = 0; i < G.WEAPON_COUNT; i++ ) {
			sprGun = CCSprite.sprite(String.format("weapon%d.png", i+1));
			addChild(sprGun);
			// Columns are 80 scaled units apart starting at 80, so index 2 sits at 240*SCALE_X;
			// the sprite is at y 225, the price at 198, and the buttons at 180.
			sprGun.setPosition(80*G.SCALE_X + i*80*G.SCALE_X, 225*G.SCALE_Y);

			m_btnBuyGun[i] = CCMenuItemImage.item("btnBuy.png", "btnBuy.png", this, "onBuyGun");
			// The tag is the index that onBuyGun and onUseGun read back from the sender.
			m_btnBuyGun[i].setTag(i);
			m_btnBuyGun[i].setPosition(G.SCALE_X*80+i*80*G.SCALE_X, 180*G.SCALE_Y);
			m_btnUseGun[i] = CCMenuItemImage.item("btnUse.png", "btnUse.png", this, "onUseGun");
			m_btnUseGun[i].setTag(i);
			m_btnUseGun[i].setPosition(G.SCALE_X*80+i*80*G.SCALE_X, 180*G.SCALE_Y);
			// Buy and Use share one menu and one position; refreshWindow keeps only one of them
			// visible.
			menu = CCMenu.menu(m_btnBuyGun[i],m_btnUseGun[i]);
			addChild(menu);
			menu.setPosition(CGPoint.zero());

			m_sprInUseGun[i] = CCSprite.sprite("imgInUse.png");
			addChild(m_sprInUseGun[i]);
			m_sprInUseGun[i].setPosition(80*G.SCALE_X+i*80*G.SCALE_X, 180*G.SCALE_Y);
			
			m_lblGunPrice[i] = CCLabel.makeLabel(String.format("%d", nGunPrice[i]), "Marker felt", 8*G.SCALE_X);
			addChild(m_lblGunPrice[i]);
			m_lblGunPrice[i].setPosition(80*G.SCALE_X+i*80*G.SCALE_X, 198*G.SCALE_Y);
		}
		
		CCSprite sprArmour;
		for ( int i = 0; i < G.ARMOUR_COUNT; i++ ) {
			sprArmour = CCSprite.sprite(String.format("armour%d.png", i+1));
			addChild(sprArmour);
			// Armour columns use a 120 unit step and items a 160 unit step, so index 1 sits at
			// 240*SCALE_X for armour and 320*SCALE_X for items.
			sprArmour.setPosition(120*G.SCALE_X + i*120*G.SCALE_X, 145*G.SCALE_Y);

			m_btnBuyArmour[i] = CCMenuItemImage.item("btnBuy.png", "btnBuy.png", this, "onBuyArmour");
			m_btnBuyArmour[i].setTag(i);
			m_btnBuyArmour[i].setPosition(G.SCALE_X*120+i*120*G.SCALE_X, 100*G.SCALE_Y);
			menu = CCMenu.menu(m_btnBuyArmour[i]);
			addChild(menu);
			menu.setPosition(CGPoint.zero());
			
			CCLabel lblPrice = CCLabel.makeLabel(String.format("%d", nArmourPrice[i]), "Marker felt", 8*G.SCALE_X);
			addChild(lblPrice);
			lblPrice.setPosition(120*G.SCALE_X+i*120*G.SCALE_X, 118*G.SCALE_Y);
		}
		
		CCSprite sprItem;
		for ( int i = 0; i < G.ESPECIAL_ITEM_COUNT; i++ ) {
			sprItem = CCSprite.sprite(String.format("imgItemG%d.png", i+1));
			addChild(sprItem);
			sprItem.setPosition(160*G.SCALE_X + i*160*G.SCALE_X, 65*G.SCALE_Y);

			m_btnBuyItem[i] = CCMenuItemImage.item("btnBuy.png", "btnBuy.png", this, "onBuyItem");
			m_btnBuyItem[i].setTag(i);
			m_btnBuyItem[i].setPosition(G.SCALE_X*160+i*160*G.SCALE_X, 20*G.SCALE_Y);
			menu = CCMenu.menu(m_btnBuyItem[i]);
			addChild(menu);
			menu.setPosition(CGPoint.zero());

			CCLabel lblPrice = CCLabel.makeLabel(String.format("%d", nItemPrice[i]), "Marker felt", 8*G.SCALE_X);
			addChild(lblPrice);
			lblPrice.setPosition(160*G.SCALE_X+i*160*G.SCALE_X, 38*G.SCALE_Y);

		}
		refreshWindow();
	}

	void refreshWindow() {
		for ( int i = 0; i < G.WEAPON_COUNT; i++ ) {
			// The selected gun shows only the in-use image. Any other gun shows Use if it is
			// bought and Buy if it is not.
			if ( G.g_nSelectedGunIndex == i ) {
				m_btnUseGun[i].setVisible(false);
				m_btnBuyGun[i].setVisible(false);
				m_sprInUseGun[i].setVisible(true);
				m_lblGunPrice[i].setVisible(false);
			} else {
				m_sprInUseGun[i].setVisible(false);
				if ( G.g_bBoughtGuns[i] == true ) {
					m_btnBuyGun[i].setVisible(false);
					m_btnUseGun[i].setVisible(true);
					m_lblGunPrice[i].setVisible(false);
				} else {
					m_btnBuyGun[i].setVisible(true);
					m_btnUseGun[i].setVisible(false);
				}
			}
		}
		
		for ( int i = 0; i < G.ARMOUR_COUNT; i++ ) {
			// Armour and items only toggle their Buy button. Once an entry is bought it has no
			// button left, so it can be bought only once here.
			if ( G.g_bBoughtArmour[i] == true ) {
				m_btnBuyArmour[i].setVisible(false);
			} else {
				m_btnBuyArmour[i].setVisible(true);
			}
		}
		
		for ( int i = 0; i < G.ESPECIAL_ITEM_COUNT; i++ ) {
			if ( G.g_bBoughtItem[i] == true ) {
				m_btnBuyItem[i].setVisible(false);
			} else {
				m_btnBuyItem[i].setVisible(true);
			}
		}
	}
	
	public void onBuyGun(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		// The tag set in the constructor picks both the price and the bought flag.
		int nIndex = ((CCMenuItem)sender).getTag();
		// An equal balance passes the check. For example, 2000 coins cannot buy gun 1 at 3000 and
		// nothing changes, but buying armour 0 at 1000 leaves 1000.
		if ( G.g_nCoin >= nGunPrice[nIndex] ) {
			G.g_nCoin -= nGunPrice[nIndex];
			G.g_bBoughtGuns[nIndex] = true;
			// Settings are saved before the screen is redrawn, so the purchase and the new balance
			// are stored even if the redraw is skipped.
			activity.saveSettings();
			refreshWindow();
			m_lblCoin.setString(String.format("Coin : %d", G.g_nCoin));
		}
	}
	
	public void onUseGun(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		int nIndex = ((CCMenuItem)sender).getTag();
		// There is no coin or ownership check here; refreshWindow shows Use buttons only for
		// bought guns that are not already selected.
		G.g_nSelectedGunIndex = nIndex;
		activity.saveSettings();
		refreshWindow();
	}
	
	public void onBuyArmour(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		int nIndex = ((CCMenuItem)sender).getTag();
		if ( G.g_nCoin >= nArmourPrice[nIndex] ) {
			G.g_nCoin -= nArmourPrice[nIndex];
			G.g_bBoughtArmour[nIndex] = true;
			activity.saveSettings();
			refreshWindow();
			m_lblCoin.setString(String.format("Coin : %d", G.g_nCoin));
		}		
	}
	
	public void onBuyItem(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		int nIndex = ((CCMenuItem)sender).getTag();
		if ( G.g_nCoin >= nItemPrice[nIndex] ) {
			G.g_nCoin -= nItemPrice[nIndex];
			G.g_bBoughtItem[nIndex] = true;
			activity.saveSettings();
			refreshWindow();
			m_lblCoin.setString(String.format("Coin : %d", G.g_nCoin));
		}			
	}
	
	public void onBack(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCScene scene = CCScene.node();
		// The menu scene is built by hand here, the same way a scene factory would wrap the layer.
		MainViewLayer layer = new MainViewLayer(activity);
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.3f, scene));
	}

	@Override
	public void onExit() {
		// Children are removed before the cache is purged, so their textures count as unused and
		// can be released.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
