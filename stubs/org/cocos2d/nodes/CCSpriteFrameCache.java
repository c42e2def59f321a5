/*
 * Stand-in for the cocos2d engine's CCSpriteFrameCache (not the engine itself): reads the sprite
 * frames of an asset plist (Apple XML plist: a "frames" dictionary of name -> { frame =
 * "{{x,y},{w,h}}" }, and metadata's textureFileName).
 */
package org.cocos2d.nodes;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.xmlpull.v1.XmlPullParser;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache sharedSpriteFrameCache = new CCSpriteFrameCache();
	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return sharedSpriteFrameCache;
	}

	@SuppressWarnings("unchecked")
	public void addSpriteFrames(String plist) {
		Map<String, Object> root;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			while (parser.next() != XmlPullParser.START_TAG || !parser.getName().equals("dict"))
				;
			root = (Map<String, Object>) value(parser);
		} catch (Exception e) {
			throw new IllegalStateException("sprite frames " + plist + " can't be read", e);
		}
		Map<String, Object> metadata = (Map<String, Object>) root.get("metadata");
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage((String) metadata.get("textureFileName"));
		for (Map.Entry<String, Object> entry : ((Map<String, Object>) root.get("frames")).entrySet()) {
			// Only each frame's rect is read here. cocos2d also reads offset, rotated and source
			// size, and older plist formats.
			String[] numbers = ((String) ((Map<String, Object>) entry.getValue()).get("frame")).replaceAll("[{}\\s]", "").split(",");
			CGRect rect = CGRect.make(Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]), Float.parseFloat(numbers[2]), Float.parseFloat(numbers[3]));
			frames.put(entry.getKey(), new CCSpriteFrame(texture, rect));
		}
	}

	/** The parser stands on a value's start tag: a dict becomes a map, anything else its text. */
	private static Object value(XmlPullParser parser) throws Exception {
		if (!parser.getName().equals("dict"))
			return parser.nextText();
		Map<String, Object> dict = new HashMap<String, Object>();
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String key = parser.nextText();
			parser.nextTag();
			dict.put(key, value(parser));
		}
		return dict;
	}

	/** Null for a name it lacks. */
	public CCSpriteFrame spriteFrameByName(String name) {
		return frames.get(name);
	}
}
