/*
 * Stand-in for the cocos2d engine's CCTexture2D (not the engine itself): an image's size, with no
 * GL texture behind it.
 */
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private static Bitmap.Config defaultAlphaPixelFormat = Bitmap.Config.ARGB_8888;
	private final float width;
	private final float height;

	public CCTexture2D(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public CGSize getContentSize() {
		return CGSize.make(width, height);
	}

	/**
	 * Stored only. cocos2d loads later textures in this format.
	 */
	public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
		defaultAlphaPixelFormat = format;
	}
}
