package com.ralroria.futuresoldieradvancedwarfare;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric, its host here (see README): launches TitleActivity, lets
 * its main thread run for -Dseconds (5 by default) and prints the class of the top layer each
 * time the running scene changes. Not a test; run it with -Dtest=Play.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		// Parsed as a double, so -Dseconds=2.5 runs 2500 ms.
		long millis = (long) (Double.parseDouble(System.getProperty("seconds", "5")) * 1000);
		Robolectric.buildActivity(TitleActivity.class).setup();
		CCScene shown = null;
		// The scene is sampled every 10 ms. A scene that comes and goes within one step is never
		// printed.
		for (long t = 0; t < millis; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			CCScene scene = CCDirector.sharedDirector().getRunningScene();
			// Compared by reference: only a new scene object prints.
			if (scene != shown) {
				shown = scene;
				List<CCNode> layers = scene.getChildren();
				System.out.println(layers.isEmpty() ? "(empty scene)" : layers.get(layers.size() - 1).getClass().getSimpleName());
			}
		}
	}
}
