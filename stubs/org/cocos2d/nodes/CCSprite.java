/*
 * Stand-in for the cocos2d engine's CCSprite (not the engine itself): a node showing a rect of a
 * texture; its content size is the rect's size. Nothing is drawn.
 */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private CGRect rect = CGRect.make(0, 0, 0, 0);

	public CCSprite() {
		anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
	}

	public CCSprite(String filepath) {
		this();
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(filepath);
		setTexture(texture);
		setTextureRect(CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height));
	}

	public static CCSprite sprite(String filepath) {
		return new CCSprite(filepath);
	}

	/** A sprite showing the frame of that name in the frame cache. */
	public static CCSprite sprite(String frameName, boolean isFrame) {
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName);
		if (frame == null)
			throw new IllegalArgumentException("no sprite frame " + frameName);
		CCSprite sprite = new CCSprite();
		sprite.setDisplayFrame(frame);
		return sprite;
	}

	/** Leaves the content size as it is. */
	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTextureRect(CGRect rect) {
		this.rect = rect;
		contentSize_ = CGSize.make(rect.size.width, rect.size.height);
	}

	/**
	 * rotated is ignored in this stub. cocos2d keeps the flag and reads the rect turned a quarter.
	 */
	public void setTextureRect(float x, float y, float width, float height, boolean rotated) {
		setTextureRect(CGRect.make(x, y, width, height));
	}

	public CGRect getTextureRect() {
		return rect;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		setTexture(frame.getTexture());
		setTextureRect(frame.getRect());
	}
}
