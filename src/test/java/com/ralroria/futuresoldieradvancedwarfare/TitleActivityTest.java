/*
 * Checks the app's launch and its activity-level handling: the splash logo gives way to the main
 * menu with looping music, the volume and back keys act on the audio stream and the sound pool,
 * pause and resume hold the clock and the music, and settings written to the "myPrefs" preferences
 * come back on a new launch. Each test builds TitleActivity through Robolectric and advances the
 * main looper with run(), so every timing asserted is in idle-clock seconds. GameTestBase resets
 * only a few G flags and the sound engine, so any other global a test depends on is set inside
 * that test.
 */
package com.ralroria.futuresoldieradvancedwarfare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.ralroria.futuresoldieradvancedwarfare.scene.MainViewLayer;
import com.ralroria.futuresoldieradvancedwarfare.scene.logo;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest extends GameTestBase {
	@Test
	public void launchShowsTheSplashThenTheMainMenuWithMusicAndSavedSettings() {
		// The preferences are written before the activity is built so that its first setup reads
		// them; commit, unlike apply, finishes the write before the next line.
		RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
				.putInt("BestDistance", 321).putBoolean("Effect", false)
				.putString("bought_gun", "true,false,true,false,false").putInt("selected_gun_index", 2).commit();
		// Built by hand instead of through launch(), which idles six seconds and would be past the
		// splash before the check at 1 s.
		activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
		run(1);
		assertTrue(topLayer() instanceof logo);
		// At 3.1 s in total the logo has given way to the main menu; a loop value of -1 on the
		// first bgm playback means it repeats without end.
		run(2.1);
		assertTrue(topLayer() instanceof MainViewLayer);
		assertEquals(-1, played(R.raw.bgm).get(0).loop);
		// Each effect name, lowercased, must resolve to a res/raw resource; getIdentifier returns
		// 0 for a missing one, and the name becomes the failure message.
		for (String effect : activity.musicnames)
			assertTrue(effect, activity.res.getIdentifier(effect.toLowerCase(), "raw", activity.getPackageName()) != 0);
		// Three more seconds (6.1 s in all) let the menu buttons finish moving; each of the three
		// CCMenu children then rests at y 172.5, the MENU_Y that MenuTest taps.
		run(3);
		int buttons = 0;
		for (CCNode node : topLayer().getChildren()) {
			if (node instanceof CCMenu) {
				assertEquals(172.5f, node.getPosition().y, 0.01f);
				buttons++;
			}
		}
		assertEquals(3, buttons);
		// The stored values reach the globals and the activity, and m_bBGM stays true because the
		// test stores nothing for the music setting.
		assertEquals(321, G.g_nBestDistance);
		assertEquals(false, activity.m_bEffect);
		assertEquals(true, activity.m_bBGM);
		assertArrayEquals(new boolean[] { true, false, true, false, false }, G.g_bBoughtGuns);
		assertEquals(2, G.g_nSelectedGunIndex);
	}

	@Test
	public void volumeKeysSetTheMusicVolumeAndBackReleasesTheSoundsOnly() {
		launch();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The stream starts at 5, so one step up and one step down each show as a change of
		// exactly one.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Back, pressed and released, sets the engine's soundPool field to null but keeps the
		// activity open; the click played afterwards is recorded once, so a later effect gets a
		// pool again.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(field(SoundEngine.sharedEngine(), "soundPool"));
		assertFalse(activity.isFinishing());
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		assertEquals(1, played(R.raw.button_click).size());
	}

	@Test
	public void pauseStopsTheClockAndTheMusicAndResumeStartsThem() {
		controller = Robolectric.buildActivity(TitleActivity.class).setup();
		activity = controller.get();
		// Two seconds in, the splash is still up; five paused seconds do not move the scene on,
		// and 1.1 s after resume (3.1 s of running time) the main menu shows, as in the launch
		// test.
		run(2);
		controller.pause();
		run(5);
		assertTrue(topLayer() instanceof logo);
		controller.resume();
		run(1.1);
		assertTrue(topLayer() instanceof MainViewLayer);

		controller.pause();
		// musicPaused is read from the sound engine by reflection to show that pause and resume
		// reach the music.
		assertEquals(true, field(SoundEngine.sharedEngine(), "musicPaused"));
		controller.resume();
		assertEquals(false, field(SoundEngine.sharedEngine(), "musicPaused"));

		// A full stop and restart cycle keeps the running scene instead of going back to the
		// splash.
		controller.pause().stop().restart().resume();
		run(0.1);
		assertTrue(topLayer() instanceof MainViewLayer);
	}

	@Test
	public void savedSettingsComeBackOnALaterLaunch() {
		launch();
		// Every setting gets a value other than its default so the reload can show each one came
		// from storage.
		activity.m_bBGM = false;
		activity.m_bEffect = false;
		G.g_nBestDistance = 640;
		G.g_bBoughtGuns = new boolean[] { true, false, false, true, false };
		G.g_bBoughtArmour = new boolean[] { false, true, false };
		G.g_bBoughtItem = new boolean[] { true, false };
		G.g_nSelectedGunIndex = 3;
		activity.saveSettings();

		// a new process starts with the defaults
		G.g_nBestDistance = 0;
		// Fresh arrays and zeros stand in for a new process; only the reading of preferences
		// during setup can bring the saved values back.
		G.g_bBoughtGuns = new boolean[G.WEAPON_COUNT];
		G.g_bBoughtArmour = new boolean[G.ARMOUR_COUNT];
		G.g_bBoughtItem = new boolean[G.ESPECIAL_ITEM_COUNT];
		G.g_nSelectedGunIndex = 0;
		// No idling follows setup, so the values must already be read by the time setup returns.
		TitleActivity later = Robolectric.buildActivity(TitleActivity.class).setup().get();
		assertEquals(false, later.m_bBGM);
		assertEquals(false, later.m_bEffect);
		assertEquals(640, G.g_nBestDistance);
		assertArrayEquals(new boolean[] { true, false, false, true, false }, G.g_bBoughtGuns);
		assertArrayEquals(new boolean[] { false, true, false }, G.g_bBoughtArmour);
		assertArrayEquals(new boolean[] { true, false }, G.g_bBoughtItem);
		assertEquals(3, G.g_nSelectedGunIndex);
	}
}
