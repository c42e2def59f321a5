/*
 * Stand-in for the cocos2d engine's CCDirector (not the engine itself). It keeps the running
 * scene and runs the frame loop on the main looper: each frame applies a pending scene change,
 * advances timers and actions by the real elapsed time and visits the scene (nothing is drawn).
 * It hands the view's touches to the running touch-enabled layers.
 */
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector sharedDirector = new CCDirector();

	private Activity activity;
	private CGSize winSize;
	private CCScene runningScene;
	private CCScene nextScene;
	private boolean paused;
	private double animationInterval = 1.0 / 60;
	private int deviceOrientation;
	private boolean displayFPS;
	private Handler handler;
	private long lastFrameTime;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrameTime) / 1000f;
			lastFrameTime = now;
			handler.postDelayed(this, Math.round(animationInterval * 1000));
			drawScene(dt);
		}
	};

	public static CCDirector sharedDirector() {
		return sharedDirector;
	}

	/** Called by the CCGLSurfaceView made for this activity; the surface fills its display. */
	public void setActivity(Activity activity) {
		this.activity = activity;
		winSize = null;
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		if (winSize == null) {
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			winSize = CGSize.make(metrics.widthPixels, metrics.heightPixels);
		}
		return CGSize.make(winSize.width, winSize.height);
	}

	public void setScreenSize(float width, float height) {
		winSize = CGSize.make(width, height);
	}

	/**
	 * Only stored here. In cocos2d, the orientation affects the display.
	 */
	public void setDeviceOrientation(int orientation) {
		deviceOrientation = orientation;
	}

	/**
	 * Only stored here. Cocos2d would show the frame rate.
	 */
	public void setDisplayFPS(boolean display) {
		displayFPS = display;
	}

	public void setAnimationInterval(double interval) {
		animationInterval = interval;
	}

	/** The view's touches come here (see CCGLSurfaceView), and the frames start. */
	public void attachInView(View view) {
		onResume();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	/** The change happens at the start of the next frame; a fade stands for its inner scene. */
	public void replaceScene(CCScene scene) {
		nextScene = scene instanceof CCFadeTransition ? ((CCFadeTransition) scene).getInScene() : scene;
	}

	/** Timers and actions stop. */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/** The frame loop stops. */
	public void onPause() {
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	public void onResume() {
		onPause();
		handler = new Handler(Looper.getMainLooper());
		lastFrameTime = SystemClock.uptimeMillis();
		handler.postDelayed(frame, Math.round(animationInterval * 1000));
	}

	private void drawScene(float dt) {
		if (nextScene != null) {
			CCScene old = runningScene;
			runningScene = nextScene;
			nextScene = null;
			if (old != null) {
				old.onExit();
				old.cleanup();
			}
			runningScene.onEnter();
			runningScene.onEnterTransitionDidFinish();
		}
		if (runningScene == null)
			return;
		if (!paused) {
			List<CCNode> nodes = nodes();
			for (CCNode node : nodes)
				node.tickTimers(dt);
			for (CCNode node : nodes)
				node.tickActions(dt);
		}
		runningScene.visit(null);
	}

	/** Down or pointer-down, move, up or pointer-up go to every running touch-enabled layer. */
	public void onTouchEvent(MotionEvent event) {
		if (runningScene == null)
			return;
		for (CCNode node : nodes()) {
			if (!(node instanceof CCLayer) || !node.isRunning() || !((CCLayer) node).isTouchEnabled())
				continue;
			CCLayer layer = (CCLayer) node;
			// ACTION_CANCEL is dropped here. Cocos2d passes it to ccTouchesCancelled.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				layer.ccTouchesEnded(event);
				break;
			}
		}
	}

	private List<CCNode> nodes() {
		List<CCNode> nodes = new ArrayList<CCNode>();
		nodes.add(runningScene);
		for (int i = 0; i < nodes.size(); i++)
			nodes.addAll(nodes.get(i).getChildren());
		return nodes;
	}
}
