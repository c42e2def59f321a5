/*
 * Stand-in for the cocos2d engine's CCFadeTransition (not the engine itself): it stands for its
 * inner scene, which the director runs at once; the fade itself is drawing.
 */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCScene {
	private final CCScene inScene;

	/**
	 * duration is ignored. cocos2d fades over that many seconds.
	 */
	public CCFadeTransition(float duration, CCScene scene) {
		inScene = scene;
	}

	public static CCFadeTransition transition(float duration, CCScene scene) {
		return new CCFadeTransition(duration, scene);
	}

	public CCScene getInScene() {
		return inScene;
	}
}
