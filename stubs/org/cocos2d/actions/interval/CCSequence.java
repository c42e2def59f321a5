/*
 * Stand-in for the cocos2d engine's CCSequence (not the engine itself): its actions one after
 * another, each started when the one before it ends.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;
	private float currentStart;

	private CCSequence(CCAction[] actions) {
		this.actions = new CCAction[actions.length];
		for (int i = 0; i < actions.length; i++) {
			this.actions[i] = actions[i].copy();
			duration += actions[i].getDuration();
		}
	}

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		current = 0;
		currentStart = 0;
		if (actions.length > 0)
			actions[0].startWithTarget(node);
	}

	@Override
	public void update(float t) {
		float time = t * duration;
		while (current < actions.length) {
			CCAction action = actions[current];
			float local = time - currentStart;
			if (local < action.getDuration()) {
				action.update(local / action.getDuration());
				return;
			}
			action.update(1);
			currentStart += action.getDuration();
			current++;
			if (current < actions.length)
				actions[current].startWithTarget(target);
		}
	}

	@Override
	public CCAction copy() {
		return new CCSequence(actions);
	}
}
