/*
 * Stand-in for the cocos2d engine's CCMenuItemImage (not the engine itself): a menu item the size
 * of its normal image. Nothing is drawn.
 */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	private CCMenuItemImage(CCSprite normalImage, Object target, String selector) {
		super(target, selector);
		contentSize_ = normalImage.getContentSize();
	}

	public static CCMenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
		// the selected image must exist too, though showing it while pressed is drawing
		CCSprite.sprite(selectedImage);
		return new CCMenuItemImage(CCSprite.sprite(normalImage), target, selector);
	}

	public static CCMenuItemImage item(CCSprite normalImage, CCSprite selectedImage) {
		return new CCMenuItemImage(normalImage, null, null);
	}
}
