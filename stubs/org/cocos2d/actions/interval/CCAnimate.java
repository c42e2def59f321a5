/*
 * Stand-in for the cocos2d engine's CCAnimate (not the engine itself): steps its sprite's frame
 * through the animation over its duration.
 */
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCAction {
	private final CCAnimation animation;

	private CCAnimate(float duration, CCAnimation animation) {
		this.duration = duration;
		this.animation = animation;
	}

	/**
	 * restoreOriginalFrame is ignored here. Cocos2d would put back the earlier frame.
	 */
	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, animation);
	}

	@Override
	public void update(float t) {
		List<CCSpriteFrame> frames = animation.frames();
		if (!frames.isEmpty())
			((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}

	@Override
	public CCAction copy() {
		return new CCAnimate(duration, animation);
	}
}
