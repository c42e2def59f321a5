/*
 * An options screen with two on/off toggles, for music and for sound effects, plus a back button.
 * drawScene builds the screen once from the activity's current flags. Each toggle callback plays a
 * click, writes the new state back to the activity and starts or stops the matching audio; back
 * fades to the title screen.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import android.app.Activity;

import com.ralroria.futuresoldieradvancedwarfare.BaseActivity;
import com.ralroria.futuresoldieradvancedwarfare.BaseLayer;
import com.ralroria.futuresoldieradvancedwarfare.G;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class OptionMenuLayer extends BaseLayer{
	public static CCScene scene(BaseActivity activity) {
		CCScene scene = CCScene.node();
		OptionMenuLayer layer = new OptionMenuLayer(activity);
		scene.addChild(layer);
		return scene;
	}
	
	public OptionMenuLayer(Activity activity)
	{
		super(activity);
		drawScene();
	}
	
	public void drawScene()
	{
		CCSprite background = CCSprite.sprite("mainmenu_bg.jpg");
		background.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.DEFAULT_HEIGHT / 2));
		addChild(background);
		
		CCSprite optionBg = CCSprite.sprite("option_bg.png");
		optionBg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.DEFAULT_HEIGHT / 2));
		addChild(optionBg);
		
		// Index 0 is the Off image and index 1 the On image, so the initial index mirrors the
		// stored flag.
		CCMenuItemToggle item1 = CCMenuItemToggle.item(this, "menuBGM", CCMenuItemImage.item(CCSprite.sprite("btnOff.png"), CCSprite.sprite("btnOff.png")), CCMenuItemImage.item(CCSprite.sprite("btnOn.png"), CCSprite.sprite("btnOn.png")));
		if(activity.m_bBGM)
			item1.setSelectedIndex(1);
		else
			item1.setSelectedIndex(0);
		item1.setPosition(CGPoint.ccp(312 * G.SCALE_X, 185 * G.SCALE_Y));
		
		CCMenuItemToggle item2 = CCMenuItemToggle.item(this, "menuEffect", CCMenuItemImage.item(CCSprite.sprite("btnOff.png"), CCSprite.sprite("btnOff.png")), CCMenuItemImage.item(CCSprite.sprite("btnOn.png"), CCSprite.sprite("btnOn.png")));
		if(activity.m_bEffect)
			item2.setSelectedIndex(1);
		else
			item2.setSelectedIndex(0);
		item2.setPosition(CGPoint.ccp(312 * G.SCALE_X, 140 * G.SCALE_Y));
		
		CCMenuItem backItem = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "menuBack");
		CCMenu backBtn = CCMenu.menu(backItem);
		backBtn.setPosition(CGPoint.ccp(40 * G.SCALE_X, 40 * G.SCALE_Y));
		addChild(backBtn);
		
		// Placing the menu at the origin makes the toggles' positions absolute layer coordinates.
		CCMenu menu = CCMenu.menu(item1, item2);
		menu.setPosition(CGPoint.zero());
		addChild(menu);
	}
	
	public void menuBGM(Object sender)
	{
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCMenuItemToggle item = (CCMenuItemToggle)sender;
		// Index 1 means On: the flag is set and music restarts with the title track. Index 0
		// clears the flag and stops the music.
		if(item.selectedIndex() == 1){
			activity.m_bBGM = true;
			activity.playBackground(G.BGM_ID.B_TITLE);
		}
		else{
			activity.m_bBGM = false;
			activity.stopBackground();
		}
	}
	
	public void menuEffect(Object sender)
	{
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCMenuItemToggle item = (CCMenuItemToggle)sender;
		if(item.selectedIndex() == 1){
			activity.m_bEffect = true;
			activity.playEffect();
		}
		else{
			activity.m_bEffect = false;
			activity.stopEffect();
		}
	}
	
	public void menuBack(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		// Going through MainViewLayer.scene also shows its interstitial and, if music is on,
		// restarts the title track.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, MainViewLayer.scene(activity)));
	}
	
	@Override
	public void onExit()
	{
		// Clears schedules and children before the layer leaves the scene.
		unscheduleAllSelectors();
		removeAllChildren(true);
		super.onExit();
	}
}
