/*
 * Stand-in for the cocos2d engine's CCDelayTime (not the engine itself): lasts, doing nothing.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCDelayTime extends CCAction {
	private CCDelayTime(float duration) {
		this.duration = duration;
	}

	public static CCDelayTime action(float duration) {
		return new CCDelayTime(duration);
	}

	@Override
	public void update(float t) {
	}

	@Override
	public CCAction copy() {
		return new CCDelayTime(duration);
	}
}
