/*
 * Stand-in for the cocos2d engine's CCMenu (not the engine itself): a touch-enabled layer that
 * activates the visible item a touch goes down and up inside (the item's box on screen) while the
 * menu is visible.
 */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem;

	private CCMenu(CCMenuItem[] items) {
		isTouchEnabled_ = true;
		for (CCMenuItem item : items)
			addChild(item);
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = itemForTouch(event);
		return selectedItem != null;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = itemForTouch(event);
		boolean activated = item != null && item == selectedItem;
		selectedItem = null;
		if (activated)
			item.activate();
		return activated;
	}

	private CCMenuItem itemForTouch(MotionEvent event) {
		if (!getVisible())
			return null;
		int index = event.getActionIndex();
		CGPoint point = CGPoint.ccp(event.getX(index), CCDirector.sharedDirector().winSize().height - event.getY(index));
		for (CCNode child : getChildren()) {
			if (!(child instanceof CCMenuItem) || !child.getVisible())
				continue;
			CGPoint from = child.convertToWorldSpace(0, 0);
			CGPoint to = child.convertToWorldSpace(child.getContentSize().width, child.getContentSize().height);
			if (CGRect.containsPoint(CGRect.make(from.x, from.y, to.x - from.x, to.y - from.y), point))
				return (CCMenuItem) child;
		}
		return null;
	}
}
