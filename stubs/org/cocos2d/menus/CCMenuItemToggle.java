/*
 * Stand-in for the cocos2d engine's CCMenuItemToggle (not the engine itself): shows one of its
 * items, as its child; activation steps to the next before calling the selector.
 */
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] subItems;
	private int selectedIndex;

	private CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
		super(target, selector);
		subItems = items;
		setSelectedIndex(0);
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		removeAllChildren(false);
		addChild(subItems[index]);
		contentSize_ = subItems[index].getContentSize();
	}

	public int selectedIndex() {
		return selectedIndex;
	}

	@Override
	public void activate() {
		setSelectedIndex((selectedIndex + 1) % subItems.length);
		super.activate();
	}
}
