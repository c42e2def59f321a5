/*
 * Stand-in for the cocos2d engine's CCScene (not the engine itself): the root node the director
 * runs.
 */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	public static CCScene node() {
		return new CCScene();
	}
}
