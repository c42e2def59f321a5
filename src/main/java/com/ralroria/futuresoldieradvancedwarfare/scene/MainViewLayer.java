/*
 * The title screen. Building the scene shows a Chartboost interstitial; the layer then starts the
 * title music when enabled, draws the background, preloads boss and explosion sprite frames and
 * slides in the menu buttons. Each button callback plays a click, and all except multiplayer
 * replace the running scene with a 0.3 second fade.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.ralroria.futuresoldieradvancedwarfare.BaseActivity;
import com.ralroria.futuresoldieradvancedwarfare.BaseLayer;
import com.ralroria.futuresoldieradvancedwarfare.G;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class MainViewLayer extends BaseLayer
{
	public static CCScene scene(BaseActivity activity) {
		CCScene scene = CCScene.node();
		Chartboost.sharedChartboost().showInterstitial();
		MainViewLayer layer = new MainViewLayer(activity);
		scene.addChild(layer);
		return scene;
	}

	public MainViewLayer(Activity activity) {
		super(activity);
		if (this.activity.m_bBGM) 
			this.activity.playBackground(G.BGM_ID.B_TITLE);
		initImages();
		// Frames registered in the shared cache stay available by name to later scenes that look
		// them up.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("boss_img1.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("boss_img2.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("boss_img3.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("explosion_list.plist");
		initMenu();
	}

	public void initImages(){
		// Sound setup runs before the menu exists, so no click can be played before it.
		activity.preinitSound();
		
		CCSprite background = CCSprite.sprite("mainmenu_bg.jpg");
		background.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.DEFAULT_HEIGHT / 2));
		addChild(background);
	}
	
	public void initMenu(){
		CCMenu[] btn = new CCMenu[4];
		CCMenuItem playMenuItem = CCMenuItemImage.item("btnPlay.png", "btnPlay.png", this, "onPlay");
		btn[0] = CCMenu.menu(playMenuItem);
		addChild(btn[0]);
		
		CCMenuItem optionMenuItem = CCMenuItemImage.item("btnOption.png", "btnOption.png", this, "onOption");
		btn[1] = CCMenu.menu(optionMenuItem);
		addChild(btn[1]);
		
		CCMenuItem multiMenuItem = CCMenuItemImage.item("btnMultiplayer.png", "btnMultiplayer.png", this, "onMultiplayer");
		btn[2] = CCMenu.menu(multiMenuItem);
		
		CCMenuItem btnUpgrade = CCMenuItemImage.item("store.png", "store.png", this, "onUpgrade");
		btn[3] = CCMenu.menu(btnUpgrade);
		addChild(btn[3]);
		
		// Buttons sit in a row at 96, 192, 288 and 384 scaled units, 40 up. Each starts 50 below
		// the screen and rises after a delay of 1.0 plus 0.2 times i, which gives 1.2, 1.4, 1.6
		// and 1.8 seconds.
		float fMenuY = G.SCALE_Y * 40.0f;
		float fTopX = G.SCALE_X * 96.0f;
		int i = 1;
		for(int nIndex = 0; nIndex < 4; nIndex++)
		{
			btn[nIndex].setPosition(CGPoint.ccp(fTopX, -50.0f * G.SCALE_Y));
			
			CCMoveTo m1 = CCMoveTo.action(0.3f, CGPoint.ccp(fTopX, fMenuY));
			CCMoveTo m2 = CCMoveTo.action(0.05f, CGPoint.ccp(fTopX, fMenuY - 10.0f * G.SCALE_Y));
			CCMoveTo m3 = CCMoveTo.action(0.05f, CGPoint.ccp(fTopX, fMenuY + 10.0f * G.SCALE_Y));
			CCMoveTo m5 = CCMoveTo.action(0.025f, CGPoint.ccp(fTopX, fMenuY - 5.0f * G.SCALE_Y));
			CCMoveTo m6 = CCMoveTo.action(0.025f, CGPoint.ccp(fTopX, fMenuY + 5.0f * G.SCALE_Y));
			CCMoveTo m7 = CCMoveTo.action(0.01f, CGPoint.ccp(fTopX, fMenuY - 2.5f * G.SCALE_Y));
			CCMoveTo m8 = CCMoveTo.action(0.01f, CGPoint.ccp(fTopX, fMenuY + 2.5f * G.SCALE_Y));
			
			CCDelayTime delay = CCDelayTime.action(0.5f);
			CCSequence seq = CCSequence.actions(delay);
			// A spawn lasts as long as its longest child, so the 0.3 second rise is followed by
			// 0.2 seconds of rest before the bounce.
			CCSpawn spawn = CCSpawn.actions(m1, seq);
			
			// After arriving, the button wobbles around its resting y with amplitudes of 10, 5 and
			// 2.5 scaled units, each step shorter. The copies give repeated steps separate action
			// instances.
			btn[nIndex].runAction(CCSequence.actions(CCDelayTime.action(1.0f + (0.2f * i)), spawn, m2, m3, m3.copy(), m2.copy(), m5, m6, m6.copy(), m5.copy(), m7, m8, m8.copy(), m7.copy()));
			fTopX += G.SCALE_X * 96.0f;
			i++;
		}		
	}
	
	public void onPlay(Object sender){
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		// Goes straight to the game scene, without the loading scene.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.3f, GameLayer.scene(activity)));
	}
	
	public void onOption(Object sender){
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.3f, OptionMenuLayer.scene(activity)));
	}
	
	public void onMultiplayer(Object sender){
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
	}
	
	public void onUpgrade(Object sender){
		// Builds the upgrade scene inline after showing an interstitial, rather than through a
		// scene factory.
		Chartboost.sharedChartboost().showInterstitial();
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCScene scene = CCScene.node();
		UpgradeLayer layer = new UpgradeLayer(activity);
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.3f, scene));
	}
	
	@Override
	public void onEnterTransitionDidFinish(){
		super.onEnterTransitionDidFinish();
	}
}
