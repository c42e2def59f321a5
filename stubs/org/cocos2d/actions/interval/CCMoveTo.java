/*
 * Stand-in for the cocos2d engine's CCMoveTo (not the engine itself): moves its node in a straight
 * line to a position.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction {
	protected CGPoint endPosition;
	protected CGPoint startPosition;

	protected CCMoveTo(float duration, CGPoint position) {
		this.duration = duration;
		endPosition = position;
	}

	public static CCMoveTo action(float duration, CGPoint position) {
		return new CCMoveTo(duration, position);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		startPosition = node.getPosition();
	}

	@Override
	public void update(float t) {
		target.setPosition(startPosition.x + (endPosition.x - startPosition.x) * t, startPosition.y + (endPosition.y - startPosition.y) * t);
	}

	@Override
	public CCMoveTo copy() {
		return new CCMoveTo(duration, endPosition);
	}
}
