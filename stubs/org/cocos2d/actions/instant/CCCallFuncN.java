/*
 * Stand-in for the cocos2d engine's CCCallFuncN (not the engine itself): calls the target's public
 * one-argument method by name, with the node the action runs on.
 */
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.utils.Selector;

public class CCCallFuncN extends CCAction {
	private final Object callTarget;
	private final String selector;

	private CCCallFuncN(Object target, String selector) {
		callTarget = target;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	public void update(float t) {
		Selector.perform(callTarget, selector, target);
	}

	@Override
	public CCAction copy() {
		return new CCCallFuncN(callTarget, selector);
	}
}
