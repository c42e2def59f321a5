/*
 * Base layer that turns the window size into screen-to-design scale factors, stores them in G, and
 * scales itself by them from its bottom-left corner.
 */
package com.ralroria.futuresoldieradvancedwarfare;

import android.app.Activity;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class BaseLayer extends CCLayer {
	
	public TitleActivity activity = null;
	public BaseLayer(Activity activity) {
		CGSize winSize = CCDirector.sharedDirector().winSize();
		
		// The design size is 2048x1536, so a 1024x768 window gives 0.5 on both axes.
		G.SCALE_WIDTH = winSize.width / G.DEFAULT_WIDTH;
		G.SCALE_HEIGHT = winSize.height / G.DEFAULT_HEIGHT;
		
		// Throws ClassCastException unless the activity is a TitleActivity.
		this.activity = (TitleActivity)activity;
		
		setScale(this);
		
	
		setAnchorPoint(0, 0);
		setPosition(0, 0);
	}

	protected void setScale(CCNode sprite) {
		sprite.setScaleX(G.SCALE_WIDTH);
		sprite.setScaleY(G.SCALE_HEIGHT);
	}
	
}
