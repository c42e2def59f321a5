/*
 * Stand-in for the cocos2d engine's CCLabel (not the engine itself): a node holding its text and
 * typeface. A font name ending in .ttf is an asset; any other a system font. Nothing is drawn.
 */
package org.cocos2d.nodes;

import android.graphics.Typeface;

import org.cocos2d.types.CGPoint;

public class CCLabel extends CCNode {
	private String string;
	private final Typeface typeface;
	private final float fontSize;

	private CCLabel(String string, Typeface typeface, float fontSize) {
		this.string = string;
		this.typeface = typeface;
		this.fontSize = fontSize;
		anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
	}

	public static CCLabel makeLabel(String string, String fontname, float fontSize) {
		Typeface typeface = fontname.endsWith(".ttf")
				? Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontname)
				: Typeface.create(fontname, Typeface.NORMAL);
		// The label's size stays zero here. Cocos2d fits a label to its text.
		return new CCLabel(string, typeface, fontSize);
	}

	public void setString(String string) {
		this.string = string;
	}
}
