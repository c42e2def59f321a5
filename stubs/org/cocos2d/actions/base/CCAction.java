/*
 * Stand-in for the cocos2d engine's CCAction (not the engine itself). An action runs on its
 * target node for its duration; step() advances it by the elapsed time and update(t) sets the
 * target for the fraction t (0 to 1) of the duration. copy() gives an unstarted twin.
 */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected float duration;
	protected float elapsed;

	public void startWithTarget(CCNode node) {
		target = node;
		elapsed = 0;
	}

	public float getDuration() {
		return duration;
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	public abstract void update(float t);

	public abstract CCAction copy();
}
