/*
 * Stand-in for the cocos2d engine's CCMoveBy (not the engine itself): moves its node by an offset.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	private final CGPoint delta;

	private CCMoveBy(float duration, CGPoint delta) {
		super(duration, delta);
		this.delta = delta;
	}

	public static CCMoveBy action(float duration, CGPoint delta) {
		return new CCMoveBy(duration, delta);
	}

	public CCMoveBy reverse() {
		return new CCMoveBy(duration, CGPoint.ccp(-delta.x, -delta.y));
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		endPosition = CGPoint.ccpAdd(startPosition, delta);
	}

	@Override
	public CCMoveBy copy() {
		return new CCMoveBy(duration, delta);
	}
}
