/*
 * Sets up a full-screen, screen-always-on cocos2d activity whose GL surface is letterboxed to a
 * 3:2 area in the middle of the screen. onCreate builds the surface view, sizes it through
 * createLayoutParams, hands it to the shared CCDirector, and sets the frame interval and texture
 * format. onResume and onPause keep the director's running state in step with the activity.
 */
package com.ralroria.futuresoldieradvancedwarfare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class BaseActivity extends Activity 
{


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content view is set, so this runs ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		// Create OpenGL view 
		CCGLSurfaceView mGLSurfaceView = new CCGLSurfaceView(this); 

		

		// Attach OpenGL view to cocos2d
		CCDirector.sharedDirector().getActivity().setContentView(mGLSurfaceView, createLayoutParams());
		
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CCDirector.sharedDirector().setScreenSize(winSize.width, winSize.height);
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		
		
		CCDirector.sharedDirector().setDeviceOrientation(2);
		
		// 1/60 s per frame gives a target of 60 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f/60.0f);
		CCDirector.sharedDirector().setDisplayFPS(false);
		CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);

		
	
	}
	
	// Fits a 3:2 view into the screen, centered
	private WindowManager.LayoutParams createLayoutParams() 
	{
		
		DisplayMetrics mMetrics = new DisplayMetrics();
		CCDirector.sharedDirector().getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

		int width, height;
		
		float realRatio = (float) mMetrics.widthPixels / (float) mMetrics.heightPixels;
		
		// Example: 800x600 gives 1.33 < 1.5, so the width is kept and height = round(800 / 1.5) =
		// 533. 1280x800 gives 1.6, so the height stays 800 and width = round(800 * 1.5) = 1200.
		if (realRatio < 3f / 2f) 
		{
			
			width = mMetrics.widthPixels;
			height = Math.round(width / (3f / 2f));
			
		} 
		else 
		{
			
			height = mMetrics.heightPixels;
			width = Math.round(height * (3f / 2f));
			
		}
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height);
		params.gravity = Gravity.CENTER;
		return params;
	}
	@Override
	protected void onResume() {
	    // The director is resumed ahead of the framework call; onPause likewise pauses it before
	    // calling super.
	    CCDirector.sharedDirector().resume();
	    super.onResume();
	}

	@Override
	protected void onPause() {
	    CCDirector.sharedDirector().pause();
	    super.onPause();
	}
}
