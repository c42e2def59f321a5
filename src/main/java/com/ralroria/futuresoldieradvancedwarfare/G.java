/*
 * Global static state shared by the game: design resolution and scale factors, movement constants,
 * best distance and shop ownership, run flags, and enums naming tags, hero states, sounds and
 * items. BaseLayer overwrites the screen scale factors. TitleActivity loads and saves the
 * distance, the shop arrays and the selected gun.
 */
package com.ralroria.futuresoldieradvancedwarfare;

public class G {
	
	public static int g_nBestDistance;
	public static int g_nKilledEnemyCount;
	public static int g_nKilledBossCount;

	public static int DEFAULT_WIDTH = 2048;
	public static int DEFAULT_HEIGHT = 1536;
	
	/**
	 * Set by BaseLayer from the window size; they stay 1.0 until a layer is built.
	 */
	public static float	SCALE_WIDTH = 1.0f;
	public static float	SCALE_HEIGHT = 1.0f;
	
	public static float SCALE_X = 4.5f;
	public static float SCALE_Y = 4.6f;
	
	public static String REVMOB_APP_ID = "YOUR_REVMOB_APP_ID";
	public static String NEXTPEER_APP_ID = "YOUR_NEXTPEER_APP_ID";
	public static String TOURNAMENT_ID = "YOUR_TOURNAMENT_ID";
	public static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static String FACEBOOK_SECRET_ID = "YOUR_FACEBOOK_SECRET";
	
	public static TitleActivity m_activity  = null;
	
	public enum ENEMY_TAG{
		ENEMY1_TAG,
		ENEMY2_TAG,
		ENEMY3_TAG,
		
		/**
		 * Its ordinal, 3, equals the number of enemy constants before it.
		 */
		ENEMY_COUNT
	}
	
	public enum TAG{
		HERO_TAG,
		
		ENEMY_TAG,
		
		HERO_BULLET_TAG,
		ENEMY_BULLET_TAG,
		GRENADE_TAG,	
		BOSS_BULLET_TAG,
		
		HELICOPTER_BOMB_TAG,
		FLIGHT_BOMB_TAG,
		
		DELETED_TAG
	}
	public static int g_nHeroLife = 3;
	
    public enum HERO_STATUS{
		HERO_RUN1,
		HERO_RUN2,
		HERO_RUN3,
		HERO_UP,
		HERO_JUMP,
		HERO_LIE,
		HERO_STAND
	};
	
    public enum HERO_BULLET_TYPE{
    	H_DEFAULT_BULLET_TAG,
    	H_3_BULLET_TAG,
    	H_5_BULLET_TAG,
    	
    }
	public static 	boolean g_bGameOver = false;
	/**
	 * Computed once at class load from SCALE_X, so a later change to SCALE_X leaves it unchanged:
	 * 30 * 4.5 = 135.
	 */
	public static float BULLET_SPEED = 30.f * SCALE_X;
	
	/**
	 * 5.5 * 4.5 = 24.75 and 3 * 4.5 = 13.5, both fixed at class load.
	 */
	public static float HERO_SPEED = 5.5f * SCALE_X;
	public static float ENEMY_SPEED = 3.f * SCALE_X;

    public static 	float HERO_FOOT_Y = 10.f * SCALE_Y;

    /**
     * Used wherever the game needs pi.
     */
    public static 	float PI = 3.1415926f;
    /**
     * 0.7 * 4.5 = 3.15, scaled by SCALE_X rather than SCALE_Y.
     */
    public static 	float GRAVITY = 0.7f*SCALE_X;
    
    public static 	boolean g_bGameStarted = false;
    public static 	boolean g_bGamePaused = false;
    public static 	int g_nCoin = 0;
    
    //------Shop-------
    public static int WEAPON_COUNT = 5;
    public static int ARMOUR_COUNT = 3;
    public static int ESPECIAL_ITEM_COUNT = 2;
    
    /**
     * Array lengths come from the counts at class load. TitleActivity stores each array as a
     * comma-joined list of true/false values in index order.
     */
    public static boolean[] g_bBoughtGuns = new boolean[WEAPON_COUNT];
    public static int g_nSelectedGunIndex = 0;
    public static boolean[] g_bBoughtArmour = new boolean[ARMOUR_COUNT];
    public static boolean[] g_bBoughtItem = new boolean[ESPECIAL_ITEM_COUNT];
    public enum BGM_ID{
		B_TITLE
    };
    /**
     * Each constant has its own case in TitleActivity.playSystemEffect; a new constant without a
     * case plays nothing.
     */
    public enum EFFECT_ID{
    	E_CLICK,
    	
    	E_BOSS_SHOOT,
    	E_BOSS_DIE,
    	E_DOG,
    	E_ENEMY_SHOOT,
    	E_ENEMY_DIE,
    	
    	E_HERO_DIE,
    	E_HERO_3BULLET_SHOOT,
    	E_HERO_SHOOT,
    	
    	E_SHIELD_ACTIVE,
    	E_EAT_ITEM,
    	
    	E_ENEMY_THROW,
    	
    	E_HELICOPTER_BOMB,
    	
    	E_WEAPON2,
    	E_WEAPON3,
    	E_WEAPON4,
    	E_WEAPON5,
    	
    	E_COME_HELICOPTER,
    	E_COME_FLIGHTER,    	
    };
    
    public enum ITEM_TAG{
    	SHIELD_ITEM_TAG,
    	BULLET_UPGRADE_ITEM_TAG,
    	BOMB_ITEM_TAG,
    	LIFE_ITEMT_TAG,
    	
    	ITEM_COUNT
    }
}
