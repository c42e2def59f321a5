/*
 * A short loading scene: the constructor schedules onGame for half a second later, and onGame
 * fades over 0.7 seconds into the game scene.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import android.app.Activity;

import com.ralroria.futuresoldieradvancedwarfare.BaseActivity;
import com.ralroria.futuresoldieradvancedwarfare.BaseLayer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.transitions.CCFadeTransition;

public class LoadScene extends BaseLayer{
	public static CCScene scene(BaseActivity activity){
		CCScene scene = CCScene.node();
		LoadScene layer = new LoadScene(activity);
		scene.addChild(layer);
		return scene;
	}
	
    public LoadScene(Activity activity)
    {
    	super(activity);
    	schedule("onGame", 0.5f);
    }
    
    public void onGame(float dt){
    	// Unscheduling first makes this fire once instead of every 0.5 seconds.
    	unschedule("onGame");
    	CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, GameLayer.scene(activity)));
    }
}
