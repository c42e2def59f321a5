/*
 * Stand-in for the cocos2d engine's CCGLSurfaceView (not the engine itself): a plain View, with
 * no GL, that makes its activity the director's and hands its touches to the director.
 */
package org.cocos2d.opengl;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Activity activity) {
		super(activity);
		CCDirector.sharedDirector().setActivity(activity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCDirector.sharedDirector().onTouchEvent(event);
		return true;
	}
}
