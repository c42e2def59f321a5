/*
 * Shows the pause overlay over a running game and handles its three buttons. The constructor sets
 * the global paused flag and calls drawScene, which saves the game layer's distance as the best
 * distance if it is higher, persists settings, and draws a background with Resume, Replay and Exit
 * buttons. Resume removes this layer from the game layer by its tag. Replay and Exit instead
 * replace the whole scene, with Exit first showing an interstitial ad. In every case onExit clears
 * the paused flag and frees the layer's nodes and unused textures.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.ralroria.futuresoldieradvancedwarfare.BaseActivity;
import com.ralroria.futuresoldieradvancedwarfare.BaseLayer;
import com.ralroria.futuresoldieradvancedwarfare.G;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class PauseLayer extends BaseLayer {
	long m_tick;
	boolean again = false;

	public PauseLayer(Activity activity) {
		super(activity);
		// The flag is set before drawing and is cleared only in onExit, so it stays true for as
		// long as this layer is in the node tree.
		G.g_bGamePaused = true;
		drawScene();
	}

	public static CCScene scene(BaseActivity activity) {
		CCScene scene = CCScene.node();
		PauseLayer layer = new PauseLayer(activity);
		scene.addChild(layer);
		return scene;
	}
	public void drawScene() {
		// The cast truncates the float, so a distance of 123.9 is stored as 123; saveSettings
		// right after persists the new value.
		if ( GameLayer.sharedInstance().m_fDistance > G.g_nBestDistance )
			G.g_nBestDistance = (int)GameLayer.sharedInstance().m_fDistance;
		activity.saveSettings();

		CCSprite sprBg = CCSprite.sprite("mainmenu_bg.jpg");
		sprBg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(sprBg);

		sprBg = CCSprite.sprite("pause_bg.png");
		sprBg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(sprBg);

		CCMenuItem btnItem = CCMenuItemImage.item("btnResume.png", "btnResume.png", this, "onResume");
		CCMenu menu0 = CCMenu.menu(btnItem);
		// Each button gets its own menu, and the three are stacked at 180, 140 and 100 times
		// SCALE_Y, 40 scaled units apart.
		menu0.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, 180*G.SCALE_Y));
		addChild(menu0);

		btnItem = CCMenuItemImage.item("btnReplay.png", "btnReplay.png", this, "onReplay");
		CCMenu menu01 = CCMenu.menu(btnItem);
		menu01.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, 140*G.SCALE_Y));
		addChild(menu01);

		btnItem = CCMenuItemImage.item("btnExit.png", "btnExit.png", this, "onBack");
		menu0 = CCMenu.menu(btnItem);
		menu0.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, 100*G.SCALE_Y));
		addChild(menu0);
	}

	public void onResume(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		// Removing this layer with cleanup runs its onExit, which clears the paused flag and lets
		// the game layer continue.
		GameLayer.sharedInstance().removeChildByTag(GameLayer.sharedInstance().PAUSE_LAYER_TAG, true);
	}
	
	public void onReplay(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.3f, LoadScene.scene(activity)));
	}

	public void onBack(Object sender) {
		AppLovinInterstitialAd.show(CCDirector.sharedDirector().getActivity());
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, MainViewLayer.scene(activity)));
	}
	
	@Override
	public void onExit() {
		// Clearing the flag here covers all three exits: resume, replay and back to the menu.
		G.g_bGamePaused = false;
		removeAllChildren(true);
		// Children are removed first, so their textures are no longer referenced and the cache can
		// release them.
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}

}
