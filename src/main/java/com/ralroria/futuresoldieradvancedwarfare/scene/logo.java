/*
 * Shows a splash screen and then moves to the main menu. onEnter draws the background and
 * schedules logoTimer at a 3 second interval. The first call unschedules the timer and fades to
 * the main menu scene, so it runs only once. onExit removes the children and unused textures.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import android.app.Activity;

import com.ralroria.futuresoldieradvancedwarfare.BaseActivity;
import com.ralroria.futuresoldieradvancedwarfare.BaseLayer;
import com.ralroria.futuresoldieradvancedwarfare.G;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class logo extends BaseLayer {

	public static CCScene scene(BaseActivity activity) {
		CCScene scene = CCScene.node();
		logo layer = new logo(activity);
		scene.addChild(layer);
		return scene;
	}

	public logo(Activity activity) {
		super(activity);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
	
		CCSprite sprBg = CCSprite.sprite("mainmenu_bg.jpg");
		sprBg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(sprBg);
		// The first tick comes after about three seconds, which is how long the splash is shown.
		schedule("logoTimer", 3.0f);
	}
	
	public void logoTimer(float dt) {
		// Unscheduling first keeps the timer from firing again while the 0.5 second fade is still
		// running.
		unschedule("logoTimer");
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, MainViewLayer.scene(activity)));
	}
	
	@Override
	public void onExit() {
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}

}
