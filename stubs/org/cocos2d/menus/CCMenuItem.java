/*
 * Stand-in for the cocos2d engine's CCMenuItem (not the engine itself): a node, anchored at its
 * centre, that calls target.selector(item) when activated.
 */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.Selector;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
	}

	public void activate() {
		if (target != null)
			Selector.perform(target, selector, this);
	}
}
