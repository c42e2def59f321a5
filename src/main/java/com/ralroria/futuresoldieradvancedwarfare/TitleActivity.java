/*
 * Runs as the game's main activity: it extends the letterboxed cocos2d setup with its own surface
 * view, runs the logo scene on the first start, and publishes itself through the static app and
 * G.m_activity fields. It wraps the shared SoundEngine for looping background music and named
 * effects. It persists settings and shop state in the private "myPrefs" preferences file, as typed
 * values and comma-joined strings. At creation it requests an interstitial ad that shows once
 * loaded. Lifecycle callbacks pause and resume both sound and the director, and Chartboost calls
 * are made in onStart and onStop.
 */
package com.ralroria.futuresoldieradvancedwarfare;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralroria.futuresoldieradvancedwarfare.scene.logo;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

public class TitleActivity extends BaseActivity 
{

	/**
	 * Static handle to the most recently created instance, set in onCreate; it is null until then.
	 */
	public static TitleActivity app;
	private static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
	private static final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	private CCGLSurfaceView mGLSurfaceView;

	public SoundEngine m_pSoundEngine = SoundEngine.sharedEngine();
	public int mEffectId;
	public int mBackId;
	
	public String[] musicnames;
	public Resources res;
	/**
	 * Loaded from preferences by loadSettings; onResume checks m_bBGM to decide whether background
	 * music resumes.
	 */
	public boolean m_bBGM = true;
	public boolean m_bEffect = true;
	private boolean m_bStarted = false;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// BaseActivity.onCreate already sets a surface view and attaches the director. The view
		// made here replaces it as content, and onStart attaches the director to this one.
		super.onCreate(savedInstanceState);
		
		app = this;

		// Create OpenGL view 
		mGLSurfaceView = new CCGLSurfaceView(this); 

		// Attach OpenGL view to cocos2d
		setContentView(mGLSurfaceView);
		
		
		// loadSettings uses only preferences, so it can run before res is set. playBackground and
		// preinitSound need res and must run after onCreate.
		loadSettings();
		
		res = getResources();
		
		G.m_activity = this;
		
		openAd();
	}
	
	
	public void playBackground(G.BGM_ID id){
    	m_pSoundEngine.setSoundVolume(1);
		switch (id) {
		case B_TITLE:
			// The resource is looked up by name at call time; getIdentifier returns 0 when no raw
			// resource has that name.
			mBackId = res.getIdentifier("bgm", "raw", getPackageName());
			m_pSoundEngine.preloadSound(this, mBackId);
			m_pSoundEngine.playSound(this, mBackId, true);
			break;	
		}
	};
	
	@SuppressLint("DefaultLocale")
	public void preinitSound(){
		musicnames = res.getStringArray(R.array.musicname);
		for (int i = 0; i < musicnames.length; ++i)
		{
			// Resource names are the array entries lowercased in the default locale, so "Click"
			// resolves to raw/click. A name with no raw file yields 0.
			int audioId = res.getIdentifier(musicnames[i].toLowerCase(), "raw", getPackageName());
			m_pSoundEngine.preloadEffect(this, audioId);
		}
	};
	public void playSystemEffect(G.EFFECT_ID id)
	{
		
		// Every EFFECT_ID constant has a case; a constant added without one falls through the
		// switch and plays nothing.
		switch (id) {
		case E_CLICK:
			m_pSoundEngine.playEffect(this, R.raw.button_click);
			break;
		case E_BOSS_SHOOT:
			m_pSoundEngine.playEffect(this, R.raw.boss_bullet);
			break;
		case E_BOSS_DIE:
			m_pSoundEngine.playEffect(this, R.raw.boss_die);
			break;
		case E_DOG:
			m_pSoundEngine.playEffect(this, R.raw.dog_sound);
			break;
		case E_ENEMY_SHOOT:
			m_pSoundEngine.playEffect(this, R.raw.enemys_bullet);
			break;
		case E_ENEMY_DIE:
			m_pSoundEngine.playEffect(this, R.raw.enemys_die_sound);
			break;
		case E_HERO_DIE:
			m_pSoundEngine.playEffect(this, R.raw.hero_die_sound);
			break;
		case E_HERO_3BULLET_SHOOT:
			m_pSoundEngine.playEffect(this, R.raw.hero_triple_bullet);
			break;
		case E_HERO_SHOOT:
			m_pSoundEngine.playEffect(this, R.raw.single_bullet_hero);
			break;
		case E_SHIELD_ACTIVE:
			m_pSoundEngine.playEffect(this, R.raw.shiled_active);
			break;
		case E_EAT_ITEM:
			m_pSoundEngine.playEffect(this, R.raw.taking_powerup);
			break;
		case E_ENEMY_THROW:
			m_pSoundEngine.playEffect(this, R.raw.top_enmy_bullet);
			break;
		case E_HELICOPTER_BOMB:
			m_pSoundEngine.playEffect(this, R.raw.helicopter_bomb);
			break;
		case E_WEAPON2:
			m_pSoundEngine.playEffect(this, R.raw.weapon2);
			break;
		case E_WEAPON3:
			m_pSoundEngine.playEffect(this, R.raw.weapon3);
			break;
		case E_WEAPON4:
			m_pSoundEngine.playEffect(this, R.raw.weapon4);
			break;
		case E_WEAPON5:
			m_pSoundEngine.playEffect(this, R.raw.weapon5);
			break;
		case E_COME_HELICOPTER:
			m_pSoundEngine.playEffect(this, R.raw.come_helicopter);
			break;
		case E_COME_FLIGHTER:
			m_pSoundEngine.playEffect(this, R.raw.come_flighter);
			break;
			
			
			
		}
	};
	
	
	public void stopBackground(){
        // mBackId is the id from the last playBackground call, and 0 before any call.
        m_pSoundEngine.pauseSound();
        m_pSoundEngine.stopEffect(this, mBackId);
	}
	
	public void playEffect(){
		// Effects are switched on and off by volume, 1 or 0, not by starting or stopping any
		// sound.
		m_pSoundEngine.setEffectsVolume(1);
	}
	
	public void stopEffect(){
		m_pSoundEngine.setEffectsVolume(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		AudioManager audiomanager = (AudioManager)getSystemService(AUDIO_SERVICE);
		// Volume keys change the music stream volume and show the system volume panel; other keys
		// only pass on to super.
		switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        	audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI); 
                break;
        case KeyEvent.KEYCODE_VOLUME_DOWN: 
        	audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI); 
                break;
        default:
                break;
		}

		super.onKeyDown(keyCode, event);
		// Reports every key as handled, whatever super returned.
		return true;
	}
	
	public void saveSharedPrefers(String sharPrefKey, boolean param){
		
		// All overloads share the private "myPrefs" file; commit writes synchronously and its
		// success flag is ignored.
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(sharPrefKey, param);
		prefsEditor.commit();
	}
	public void saveSharedPrefers(String sharPrefKey, long param){
		
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putLong(sharPrefKey, param);
		prefsEditor.commit();
	}
	public void saveSharedPrefers(String sharPrefKey, int param){
		
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt(sharPrefKey, param);
		prefsEditor.commit();
	}
	public void saveSharedPrefers(String sharPrefKey, float param){
		
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putFloat(sharPrefKey, param);
		prefsEditor.commit();
	}
	public void saveSharedPrefers(String sharPrefKey, String param){
		
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(sharPrefKey, param);
		prefsEditor.commit();
	}

	/**
	 * A key must be read with the same type it was saved with; SharedPreferences throws
	 * ClassCastException when the stored type differs.
	 */
	public boolean getSharedPrefers(String sharPrefKey, boolean defaultVal){
		
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		return myPrefs.getBoolean(sharPrefKey, defaultVal);
	}
	public long getSharedPrefers(String sharPrefKey, long defaultVal){
		
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		return myPrefs.getLong(sharPrefKey, defaultVal);
	}
	public int getSharedPrefers(String sharPrefKey, int defaultVal){
		
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		return myPrefs.getInt(sharPrefKey, defaultVal);
	}
	public float getSharedPrefers(String sharPrefKey, float defaultVal){
		
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		return myPrefs.getFloat(sharPrefKey, defaultVal);
	}
	public String getSharedPrefers(String sharPrefKey, String defaultVal){
		
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		return myPrefs.getString(sharPrefKey, defaultVal);
	}
	

	public void loadSettings() {
		

		// The overload is chosen by the default's type, so 0 reads an int and true below reads a
		// boolean, matching saveSettings.
		G.g_nBestDistance = getSharedPrefers("BestDistance", 0);
		
		m_bBGM = getSharedPrefers("BGM", true);
		m_bEffect = getSharedPrefers("Effect", true);
		

		// The default list marks only the first gun as owned. Boolean.valueOf gives true only for
		// "true" in any case, so other text reads as false. A list shorter than the array leaves
		// later entries as they are, and a longer one throws ArrayIndexOutOfBoundsException.
		String savedString = getSharedPrefers("bought_gun", "true,false,false,false,false");
		String[] stringArray = savedString.split(",");
		for(int i = 0 ; i < stringArray.length ; i++) {
			G.g_bBoughtGuns[i] = Boolean.valueOf(stringArray[i]);
		}
		savedString = getSharedPrefers("bought_armour", "false,false,false");
		stringArray = savedString.split(",");
		for(int i = 0 ; i < stringArray.length ; i++) {
			G.g_bBoughtArmour[i] = Boolean.valueOf(stringArray[i]);
		}
		savedString = getSharedPrefers("bought_item", "false,false");
		stringArray = savedString.split(",");
		for(int i = 0 ; i < stringArray.length ; i++) {
			G.g_bBoughtItem[i] = Boolean.valueOf(stringArray[i]);
		}

		G.g_nSelectedGunIndex = getSharedPrefers("selected_gun_index", 0);

	}

	public void saveSettings() {

		
		saveSharedPrefers("BestDistance", G.g_nBestDistance);
		
		saveSharedPrefers("BGM", m_bBGM);
		saveSharedPrefers("Effect", m_bEffect);
		
		
		String string = "";
		String sep = "";
		// sep is empty on the first pass, so the result has no leading comma. With only gun 0
		// owned and WEAPON_COUNT 5 it yields "true,false,false,false,false", the same form
		// loadSettings parses.
		for(int i = 0; i < G.WEAPON_COUNT; i++) {
			string += sep + G.g_bBoughtGuns[i];
			sep = ",";
		}
		saveSharedPrefers("bought_gun", string);
		string = "";
		sep = "";
		for(int i = 0; i < G.ARMOUR_COUNT; i++) {
			string += sep + G.g_bBoughtArmour[i];
			sep = ",";
		}
		saveSharedPrefers("bought_armour", string);
		string = "";
		sep = "";
		for(int i = 0; i < G.ESPECIAL_ITEM_COUNT; i++) {
			string += sep + G.g_bBoughtItem[i];
			sep = ",";
		}
		saveSharedPrefers("bought_item", string);

		saveSharedPrefers("selected_gun_index", G.g_nSelectedGunIndex);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Music resumes only when background music is enabled; super has already resumed the
		// director by this point.
		if(m_bBGM)
			m_pSoundEngine.resumeSound();
	    CCDirector.sharedDirector().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sound is paused after super has paused the director.
		m_pSoundEngine.pauseSound();
		CCDirector.sharedDirector().onPause();

	}

	@Override
	public void onBackPressed() 
	{
		// Releases every sound in the engine; super is not called here.
		m_pSoundEngine.realesAllSounds();
	}

	@Override
	protected void onStop() 
	{
		Chartboost.sharedChartboost().onDestroy(this);
		
		super.onStop();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		
		// Re-attaches the view each time the activity becomes visible; the logo scene runs on the
		// first start only, so coming back keeps the running scene.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setDeviceOrientation(2);		
		CCDirector.sharedDirector().setDisplayFPS(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f/60.0f);
		
		
		if(!m_bStarted)
			CCDirector.sharedDirector().runWithScene(logo.scene(this));
		m_bStarted = true;
		
		Chartboost.sharedChartboost().onStart(this);
	}
	
	private InterstitialAd mInterstitial = null;
	
	// Loads an interstitial ad and shows it as soon as it is loaded
	public void openAd() {
		
		// The ad is built and loaded on the UI thread, and each call replaces mInterstitial with a
		// new ad.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mInterstitial = new InterstitialAd(TitleActivity.this);
				mInterstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
			
				AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitial.loadAd(adRequest);
				mInterstitial.setAdListener(new AdListener() {
					
				@Override
				public void onAdLoaded() {
					// Shows the ad as soon as loading completes, whatever scene is running.
					mInterstitial.show();
				}
			});
			}
		});
	}

	
}
