/*
 * Stand-in for the cocos2d engine's CCSpawn (not the engine itself): its actions at once, lasting
 * as long as the longest.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCAction {
	private final CCAction[] actions;

	private CCSpawn(CCAction[] actions) {
		this.actions = new CCAction[actions.length];
		for (int i = 0; i < actions.length; i++) {
			this.actions[i] = actions[i].copy();
			duration = Math.max(duration, actions[i].getDuration());
		}
	}

	public static CCSpawn actions(CCAction... actions) {
		return new CCSpawn(actions);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		for (CCAction action : actions)
			action.startWithTarget(node);
	}

	@Override
	public void update(float t) {
		for (CCAction action : actions)
			action.update(action.getDuration() <= 0 ? 1 : Math.min(1, t * duration / action.getDuration()));
	}

	@Override
	public CCAction copy() {
		return new CCSpawn(actions);
	}
}
