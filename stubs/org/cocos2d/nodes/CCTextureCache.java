/*
 * Stand-in for the cocos2d engine's CCTextureCache (not the engine itself): image assets by name,
 * their size read with BitmapFactory. A missing asset fails loudly, as a missing file does on a
 * device.
 */
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache sharedTextureCache = new CCTextureCache();
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return sharedTextureCache;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D texture = textures.get(path);
		if (texture == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
				BitmapFactory.decodeStream(in, null, options);
			} catch (IOException e) {
				throw new IllegalStateException("image asset " + path + " can't be read", e);
			}
			if (options.outWidth <= 0)
				throw new IllegalStateException("image asset " + path + " is no image");
			texture = new CCTexture2D(options.outWidth, options.outHeight);
			textures.put(path, texture);
		}
		return texture;
	}

	/**
	 * Drops every texture here. cocos2d drops only textures nothing still references.
	 */
	public void removeUnusedTextures() {
		textures.clear();
	}
}
