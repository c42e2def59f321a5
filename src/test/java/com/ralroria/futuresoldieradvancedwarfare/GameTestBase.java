package com.ralroria.futuresoldieradvancedwarfare;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGSize;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Drives the app as a user does: launches TitleActivity, lets the clock run and touches its view
 * at places given in the game's 2048x1536 design space.
 */
public abstract class GameTestBase {
	/**
	 * The controller lets a test drive pause, stop and restart; launch() fills both fields.
	 */
	protected ActivityController<TitleActivity> controller;
	protected TitleActivity activity;

	/** Each test starts as a fresh process would: no game flags, sound engine unmuted. */
	@Before
	public void freshProcess() {
		// These fields are static, so they are reset here rather than assumed to start fresh.
		G.g_bGameOver = false;
		G.g_bGamePaused = false;
		G.g_nCoin = 0;
		CCDirector.sharedDirector().resume();
		SoundEngine.sharedEngine().unmute();
		SoundEngine.sharedEngine().setEffectsVolume(1);
		SoundEngine.sharedEngine().realesAllSounds();
	}

	/** Launches the app and waits for the main menu's buttons to settle. */
	protected TitleActivity launch() {
		controller = Robolectric.buildActivity(TitleActivity.class).setup();
		activity = controller.get();
		run(6);
		return activity;
	}

	protected static void run(double seconds) {
		// The main looper runs on a paused clock, so nothing runs unless a test idles it. The cast
		// truncates: 1/60 s idles 16 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected View view() {
		// The first child of the content frame is the view the activity set, which gets the
		// touches.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected void touch(int action, float x, float y) {
		// A single finger always has pointer id 0.
		fingers(action, 0, new float[] { 0, x, y });
	}

	/** Fingers as {pointer id, x, y} in design space; index is the finger going down or up. */
	protected void fingers(int action, int index, float[]... points) {
		CGSize win = CCDirector.sharedDirector().winSize();
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = (int) points[i][0];
			at[i] = new MotionEvent.PointerCoords();
			// Scales design x to the window: with winSize 2048 wide, design x maps 1:1.
			at[i].x = points[i][1] * win.width / G.DEFAULT_WIDTH;
			// Flips y, since design space counts up from the bottom and the view counts down from
			// the top. With a 1536-high window, y 172.5 lands at 1363.5.
			at[i].y = win.height - points[i][2] * win.height / G.DEFAULT_HEIGHT;
		}
		long now = SystemClock.uptimeMillis();
		// The finger index goes into the pointer-index bits; with index 0, ACTION_DOWN and
		// ACTION_UP pass through unchanged.
		MotionEvent event = MotionEvent.obtain(now, now, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT, points.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		view().dispatchTouchEvent(event);
		// Recycled only after dispatch, which has finished with the event by then.
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// A short idle so that whatever the tap starts, such as a scene change, happens before the
		// caller asserts.
		run(0.1);
	}

	/** The running scene's top layer. */
	protected static CCNode topLayer() {
		List<CCNode> layers = CCDirector.sharedDirector().getRunningScene().getChildren();
		// The last child is the layer added last. An empty scene throws here.
		return layers.get(layers.size() - 1);
	}

	protected static ShadowSoundPool soundPool() {
		return shadowOf((SoundPool) field(SoundEngine.sharedEngine(), "soundPool"));
	}

	/** Playbacks of a res/raw sound since the last clearPlayed. */
	protected static List<ShadowSoundPool.Playback> played(int resId) {
		return soundPool().getResourcePlaybacks(resId);
	}

	/** A field of an object, read as the screen would show it (a label's text, say). */
	protected static Object field(Object object, String name) {
		// getDeclaredField sees only a class's own fields, so the search climbs through the
		// superclasses.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// No class in the chain declares the name.
		throw new AssertionError("no field " + name);
	}
}
