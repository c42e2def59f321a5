/*
 * Stand-in for the cocos2d engine's CCSpriteFrame (not the engine itself): a rect of a texture.
 */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/**
 * Unlike cocos2d's, this frame keeps no offset, original size or rotated flag.
 */
public class CCSpriteFrame {
	private final CCTexture2D texture;
	private final CGRect rect;

	public CCSpriteFrame(CCTexture2D texture, CGRect rect) {
		this.texture = texture;
		this.rect = rect;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public CGRect getRect() {
		return rect;
	}
}
