/*
 * Stand-in for the cocos2d engine's CCRepeatForever (not the engine itself): runs its action again
 * each time it ends, and never ends itself.
 */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCAction other;

	private CCRepeatForever(CCAction action) {
		other = action.copy();
	}

	public static CCRepeatForever action(CCAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		other.startWithTarget(node);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		while (other.isDone() && other.duration > 0) {
			float extra = other.elapsed - other.duration;
			other.startWithTarget(target);
			other.step(extra);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void update(float t) {
	}

	@Override
	public CCAction copy() {
		return new CCRepeatForever(other);
	}
}
