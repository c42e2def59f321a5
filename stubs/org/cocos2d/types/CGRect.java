/*
 * Stand-in for the cocos2d engine's CGRect (not the engine itself). A rect with a negative width
 * or height spans the same area as its mirror, as the game builds such rects for mirrored sprites.
 */
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public static CGRect make(float x, float y, float width, float height) {
		CGRect rect = new CGRect();
		rect.origin = CGPoint.ccp(x, y);
		rect.size = CGSize.make(width, height);
		return rect;
	}

	/**
	 * cocos2d takes origin as the minimum, so mirrored sizes differ there.
	 */
	private float minX() {
		return Math.min(origin.x, origin.x + size.width);
	}

	private float maxX() {
		return Math.max(origin.x, origin.x + size.width);
	}

	private float minY() {
		return Math.min(origin.y, origin.y + size.height);
	}

	private float maxY() {
		return Math.max(origin.y, origin.y + size.height);
	}

	public static boolean containsPoint(CGRect rect, CGPoint point) {
		return point.x >= rect.minX() && point.x <= rect.maxX() && point.y >= rect.minY() && point.y <= rect.maxY();
	}

	public static boolean intersects(CGRect a, CGRect b) {
		return a.minX() < b.maxX() && b.minX() < a.maxX() && a.minY() < b.maxY() && b.minY() < a.maxY();
	}
}
