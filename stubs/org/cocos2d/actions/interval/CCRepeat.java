/*
 * Stand-in for the cocos2d engine's CCRepeat (not the engine itself): its action a number of times.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCAction {
	private final CCAction other;
	private final int times;
	private int done;

	private CCRepeat(CCAction action, int times) {
		other = action.copy();
		this.times = times;
		duration = action.getDuration() * times;
	}

	public static CCRepeat action(CCAction action, int times) {
		return new CCRepeat(action, times);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		done = 0;
		other.startWithTarget(node);
	}

	@Override
	public void update(float t) {
		float time = t * duration;
		while (done < times && time >= (done + 1) * other.getDuration()) {
			other.update(1);
			done++;
			if (done < times)
				other.startWithTarget(target);
		}
		if (done < times)
			other.update((time - done * other.getDuration()) / other.getDuration());
	}

	@Override
	public CCAction copy() {
		return new CCRepeat(other, times);
	}
}
