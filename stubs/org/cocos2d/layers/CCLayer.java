/*
 * Stand-in for the cocos2d engine's CCLayer (not the engine itself): a node that, with
 * isTouchEnabled_ set, is given the touches while it runs (see CCDirector.onTouchEvent).
 */
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	protected boolean isTouchEnabled_;

	public static CCLayer node() {
		return new CCLayer();
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled_;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
