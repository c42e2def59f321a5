/*
 * Runs the main play screen of a side-scrolling shooter. It builds the background, hero, on-screen
 * arrow controls, HUD labels and one button per bought armour or item, then drives everything from
 * a tick that runs 30 times a second. Each tick reads the arrow manager's direction flags to pick
 * the hero's pose and velocity, scrolls the world and advances several distance counters, and
 * those counters decide when obstacles, helicopters, enemies, a boss and items spawn. State is
 * shared through static fields of G (life, coins, purchases, game-over and pause flags) and
 * through the static instance returned by sharedInstance. A child tagged PAUSE_LAYER_TAG, used for
 * both the pause and the game-over overlay, stops the tick's work while it is present.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.ralroria.futuresoldieradvancedwarfare.BaseActivity;
import com.ralroria.futuresoldieradvancedwarfare.BaseLayer;
import com.ralroria.futuresoldieradvancedwarfare.G;
import com.ralroria.futuresoldieradvancedwarfare.TitleActivity;

import java.util.Random;

import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.javolution.MathLib;

public class GameLayer extends BaseLayer {
	BackgroundManager m_bgManager;
	Hero m_hero;
	CCLabel m_lbHp;
	CCSprite m_sprHpBar;
	ArrowManager m_arrManager;
	CCLayer m_drawLayer;
	CCLabel m_lblDistance;
	CCLabel m_lblBestDistance;
	CCLabel m_lblCoin;
	int m_nHeroBulletType;
	public CCAnimate m_animHelicopter;
	public CCAnimate m_animFlight;
	/**
	 * Set by createBoss and not cleared anywhere here. Once true, moving right no longer scrolls
	 * the world or advances the distance counters, and createEnemy returns early.
	 */
	boolean m_bBossAppeared;
	float m_fBossDistance;
	int m_nBossIndex;
	boolean m_bPassedBest;
	/**
	 * Gates every spawner in onTime. It starts at 300 so spawning is open at once.
	 * removeAllEnemies resets it to 0, which pauses spawning for 300 ticks, about 10 seconds at 30
	 * ticks a second.
	 */
	int m_nHelpTick;
	
	float m_fHpBarWidth;
	float m_fHpBarHeight;
	/**
	 * Assigned by scene() and cleared in onExit, so sharedInstance returns null once the layer has
	 * left the stage.
	 */
	static GameLayer layer = null;
	/**
	 * Shared by the pause and game-over overlays. onPause and onTime both look up this tag to
	 * decide whether an overlay is already showing.
	 */
	public int PAUSE_LAYER_TAG = 291;
	
	public GameLayer( Activity activity)
	{
		super(activity);
		initVariables();		
		initImages();		
		initButtons();
		initLabels();
		// The tick interval is 1/30 s. The tick counts used below (35, 300, 400) are therefore
		// frames, not seconds.
		schedule("onTime", 1.0f / 30.0f);
	}
	
	/**
	 * Each call creates a new layer and replaces the static instance.
	 */
	public static CCScene scene(BaseActivity activity)
	{
		CCScene scene = CCScene.node();		
		layer = new GameLayer(activity);
		scene.addChild(layer, -1);	    
		return scene;
	}
	
	public static GameLayer sharedInstance()
	{
		return layer;
	}
	
	/**
	 * Besides resetting counters, this restores G.g_nHeroLife to 100 and creates the child nodes.
	 * m_drawLayer holds every scrolling world object, so spawners convert screen positions into
	 * its coordinates.
	 */
	public void initVariables()
	{
		m_nHelpTick = 300;
		m_bBossAppeared = false;
		m_bPassedBest = false;
		m_fDistance = 0.0f;
		m_fEnemy3AppearDistance = 0;
		m_fObstacleDistance = 0;
		m_fHelicopterDistance = 0;
		m_nTick = 0;
		m_nHeroBulletType = G.HERO_BULLET_TYPE.H_DEFAULT_BULLET_TAG.ordinal();
		G.g_nHeroLife = 100;
		m_ptHeroJumpVel = CGPoint.zero();
		m_fBossDistance = 0;
		m_nBossIndex = 0;
		
		m_bgManager = new BackgroundManager();
		addChild(m_bgManager);
		
		m_drawLayer = CCLayer.node();
		addChild(m_drawLayer);
		
		m_hero = new Hero(activity);
		addChild(m_hero, 2);
		m_hero.setHeroStatus(G.HERO_STATUS.HERO_STAND.ordinal());
		// The hero's y sits 7 scaled units below HERO_FOOT_Y. moveHero clamps landings to this
		// same line.
		m_hero.setPosition(CGPoint.ccp(50 * G.SCALE_X, G.HERO_FOOT_Y - 7 * G.SCALE_Y));
		m_hero.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		
		m_arrManager = new ArrowManager();
		addChild(m_arrManager, 3);
		
		CCAnimation animation = CCAnimation.animation("helicopter_anim");
	    for( int i=0; i< 7; i++ )
	    {
	    	animation.addFrame(String.format("helicopter%04d.png", i+1));
	    }
	    m_animHelicopter = CCAnimate.action(0.8f, animation, false);
	    
	    animation = CCAnimation.animation("flight_anim");
	    for( int i=0; i< 4; i++ )
	    {
	    	animation.addFrame(String.format("flight%d.png", i+1));
	    }
	    m_animFlight = CCAnimate.action(0.8f, animation, false);
	    // Shared by both loops, so item buttons continue the row after the armour buttons. Each
	    // button sits at x = (50 + 80·n)·SCALE_X; for example, the third button shown lands at
	    // 210·SCALE_X.
	    int nDisplayedCount = 0;
	    
	    // one button per bought armour / item, laid out in a row
	    for(int j =0; j< G.ARMOUR_COUNT; j++)
	    {
    		if(G.g_bBoughtArmour[j] )
    		{
    			CCMenuItemImage btnUseArmour =  CCMenuItemImage.item(String.format("armour%d.png", j+1), String.format("armour%d.png", j+1), this, "onUseArmour");
    	    	// The tag is the index into G.g_bBoughtArmour and m_bEspecialShield that
    	    	// onUseArmour reads back.
    	    	btnUseArmour.setTag(j);
    	    	btnUseArmour.setPosition(50 * G.SCALE_X + nDisplayedCount * G.SCALE_X *80, 270* G.SCALE_Y);	    	
    	    	CCMenu menu = CCMenu.menu(btnUseArmour);
    	    	addChild(menu);    			
    	    	menu.setPosition(CGPoint.zero());
    	    	nDisplayedCount++;
    		}    		
	    }	    
	    for(int j =0; j < G.ESPECIAL_ITEM_COUNT; j++)
	    {
	    	if(G.g_bBoughtItem[j])
	    	{
	    		CCMenuItemImage btnUseItem = CCMenuItemImage.item(String.format("imgItemG%d.png", j+1), String.format("imgItemG%d.png", j+1), this, "onUseItem");
	    		btnUseItem.setTag(j);
	    		btnUseItem.setPosition(50 * G.SCALE_X + nDisplayedCount * G.SCALE_X *80, 270* G.SCALE_Y);	    	
		    	CCMenu menu = CCMenu.menu(btnUseItem);
		    	addChild(menu);    			
		    	menu.setPosition(CGPoint.zero());
		    	nDisplayedCount++;
	    	}    	
	    }	    
	}
	
	/**
	 * Does nothing while any shield slot is active. Otherwise it consumes the purchase, hides the
	 * button, persists the change and schedules onResetShield after nIndex·15+30 seconds, e.g. 60
	 * s for index 2.
	 */
	public void onUseArmour(Object sender)
	{
		for(int i=0;i<G.ARMOUR_COUNT;i++)
		{
			if(m_hero.m_bEspecialShield[i])
				return;
		}
		
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCMenuItemImage item = (CCMenuItemImage)sender;
		int nIndex = item.getTag();
		G.g_bBoughtArmour[nIndex] = false;
		item.setVisible(false);
		m_hero.m_bEspecialShield[nIndex] = true;
		m_hero.activeEspecialShield();		
		activity.saveSettings();
		schedule("onResetShield", nIndex * 15 + 30);
	}
	
	/**
	 * Unschedules itself first so it fires once. It then clears every active shield slot,
	 * including one turned on by onUseItem.
	 */
	public void onResetShield(float f)
	{
		unschedule("onResetShield");
		for(int i =0; i< G.ARMOUR_COUNT; i++)
		{
			if(m_hero.m_bEspecialShield[i])
			{
				m_hero.m_bEspecialShield[i] = false;
				m_hero.resetEspecialShield();
			}			
		}
	}
	
	/**
	 * Consumes the item and saves before acting. Index 0 calls removeAllEnemies and index 1 turns
	 * on shield slot 0; no onResetShield is scheduled on this path. Any other index only consumes
	 * the item.
	 */
	public void onUseItem(Object sender)
	{
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCMenuItem item = (CCMenuItem)sender;
		int nIndex = item.getTag();
		G.g_bBoughtItem[nIndex] = false;
		item.setVisible(false);
		activity.saveSettings();
		if(nIndex == 0)
		{
			removeAllEnemies();
		}
		else if(nIndex == 1)
		{
			m_hero.m_bEspecialShield[0] = true;
			m_hero.activeEspecialShield();	
		}
			
	}
	/**
	 * Pauses all spawners through m_nHelpTick and adds four Helicopter nodes of type 1 to the
	 * world layer.
	 */
	void removeAllEnemies()
	{
		m_nHelpTick = 0;
		for(int i=0; i<4; i++)
		{
			Helicopter h = new Helicopter();
			m_drawLayer.addChild(h);	
			h.initType(activity, 1);
		}		
	}
	public void initImages()
	{
		CCSprite sprBg = CCSprite.sprite("game_bg.jpg");
		// The backdrop and the life icon use z -2, so they draw behind the background manager and
		// the world layer.
		sprBg.setPosition(CGPoint.ccp( G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(sprBg,-2);
		
		CCSprite sprLife = CCSprite.sprite("item4.png");
		sprLife.setPosition(CGPoint.ccp(30 * G.SCALE_X, G.DEFAULT_HEIGHT - G.SCALE_Y* 40));
		addChild(sprLife,-2);
		
		m_lbHp = CCLabel.makeLabel(String.format("Life : %d", G.g_nHeroLife), "Crass.ttf", 8* G.SCALE_X);
		m_lbHp.setPosition(CGPoint.ccp(70 * G.SCALE_X, G.DEFAULT_HEIGHT - G.SCALE_Y * 40));
		addChild(m_lbHp);	
	}
	public void initButtons()
	{
		CCMenuItem pauseMenuItem = CCMenuItemImage.item("btnPause.png", "btnPause.png", this, "onPause");
	    CCMenu btnPause = CCMenu.menu(pauseMenuItem);
	    btnPause.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - 50 * G.SCALE_X , G.DEFAULT_HEIGHT - 40 * G.SCALE_Y));
	    addChild(btnPause);
	}
	
	public void initLabels()
	{
		// onTime rewrites this text on every tick, so the initial string only shows before the
		// first tick.
		m_lblDistance = CCLabel.makeLabel("aa", "Crass.ttf", G.SCALE_X * 8);
		addChild(m_lblDistance);
		m_lblDistance.setPosition(CGPoint.ccp(130 * G.SCALE_X, G.DEFAULT_HEIGHT - G.SCALE_Y * 40));
		
		m_lblBestDistance = CCLabel.makeLabel(String.format("Best : %d", G.g_nBestDistance), "Crass.ttf", G.SCALE_X * 8);
		addChild(m_lblBestDistance);
		m_lblBestDistance.setPosition(CGPoint.ccp(230 * G.SCALE_X, G.DEFAULT_HEIGHT - G.SCALE_Y * 40));
		
		m_lblCoin = CCLabel.makeLabel(String.format("Coin : %d", G.g_nCoin), "Crass.ttf", G.SCALE_X * 8);
		addChild(m_lblCoin);
		m_lblCoin.setPosition(CGPoint.ccp(330 * G.SCALE_X , G.DEFAULT_HEIGHT - G.SCALE_Y * 40));
	}
	
	/**
	 * The ad call runs on every press, even when an overlay is already open. The overlay scene is
	 * scaled by the inverse of the screen scale and anchored at the origin so it fits this layer.
	 */
	public void onPause(Object sender)
	{
		TitleActivity.app.openAd();
		CCNode node = getChildByTag(PAUSE_LAYER_TAG);
		if(node == null)
		{
			activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
			activity.m_pSoundEngine.mute();
			CCScene scalePause = PauseLayer.scene(activity);		
			scalePause.setScaleX(1.0f/G.SCALE_WIDTH);
			scalePause.setScaleY(1.0f/G.SCALE_HEIGHT);
			scalePause.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
			scalePause.setPosition(0.0f, 0.0f);
			
			addChild(scalePause, 10, PAUSE_LAYER_TAG);
		}
		
	}
	
	/**
	 * Per tick, in order: HUD refresh, hero pose, hero movement, firing, gated spawning, collision
	 * check, then game-over handling. All of it is skipped while an overlay is present or G marks
	 * the game as over or paused.
	 */
	public void onTime(float f)
	{
		CCNode node = getChildByTag(PAUSE_LAYER_TAG);
		if(node == null && (!G.g_bGameOver) && (!G.g_bGamePaused))
		{
			m_nTick ++;
			m_nHelpTick ++;
			m_lblCoin.setString(String.format("Coin : %d", G.g_nCoin));
			m_lblDistance.setString(String.format("Distance : %d", (int)m_fDistance));
			
			checkHeroDirection();
			moveHero();
			createHeroBullet();
			
			if(m_nHelpTick >= 300)
			{
				// A boss replaces the regular spawners once m_fBossDistance passes 500. createBoss
				// resets that distance to 0, so on later ticks the regular spawners are called
				// again.
				if(m_fBossDistance > 500)
					createBoss();
				else{
					createEnemy();
					createObstacle();
					createHelicopter();
				}
				createItem();
			}	
			
			m_hero.checkEnemy_BulletAndMe();
			m_lbHp.setString(String.format("Life : %d", G.g_nHeroLife));
			// Saving and setting the flag lets the block below add the game-over overlay on this
			// same tick. Because that overlay carries PAUSE_LAYER_TAG, later ticks skip this whole
			// body, so it is added only once.
			if(G.g_nHeroLife <= 0)
			{
				activity.saveSettings();
				G.g_bGameOver = true;
				activity.playSystemEffect(G.EFFECT_ID.E_HERO_DIE);
			}
			if(G.g_bGameOver)
			{				
				AppLovinInterstitialAd.show(CCDirector.sharedDirector().getActivity());				
				activity.m_pSoundEngine.mute();
				CCScene scaleGameOver = GameOverLayer.scene(activity);		
				scaleGameOver.setScaleX(1.0f/G.SCALE_WIDTH);
				scaleGameOver.setScaleY(1.0f/G.SCALE_HEIGHT);
				scaleGameOver.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
				scaleGameOver.setPosition(0.0f, 0.0f);
				
				addChild(scaleGameOver, 10, PAUSE_LAYER_TAG);					
			}				
		}				
	}
	
	/**
	 * Distance counters kept in the same units as m_fDistance. moveHero advances or rewinds them
	 * together, and each spawner resets its own counter when it fires.
	 */
	float m_fEnemy3AppearDistance;
	float m_fObstacleDistance;
	float m_fHelicopterDistance;
	float m_fDeltaY;
	float m_fDistance;
	CGPoint m_ptHeroJumpVel;
	int m_nTick;
	void createObstacle(){
		// Fires when the counter passes 40 plus a random offset, so obstacles come at somewhat
		// irregular spacing.
		if(m_fObstacleDistance > (40 + MathLib.random(0, 9))){
			m_fObstacleDistance = 0.0f;
			Obstacle obs = new Obstacle();
			int nType = MathLib.random(0, 2);
			obs.initWithType(activity, nType);
			m_drawLayer.addChild(obs);
			obs.setAnchorPoint(0.5f, 0.0f);
			// Subtracting the world layer's x offset turns "40 scaled units past the right screen
			// edge" into world-layer coordinates.
			obs.setPosition(-m_drawLayer.getPosition().x + G.DEFAULT_WIDTH + 40 * G.SCALE_X, G.HERO_FOOT_Y);
			
		
			// Type 0 obstacles sit 10 scaled units lower than the others.
			if(nType == 0 ){
				obs.setPosition(CGPoint.ccpAdd(obs.getPosition(), CGPoint.ccp(0, -10 * G.SCALE_Y)));
			}
			
		}
	}
	
	void createHelicopter(){
		if(m_fHelicopterDistance > (50 + MathLib.random(1, 10)))
		{
			m_fHelicopterDistance = 0;
			Helicopter hel = new Helicopter();
			m_drawLayer.addChild(hel);	
			hel.initType(activity, 0);
		}
	}
	/**
	 * A callback used by effects to detach themselves from the world layer.
	 */
	public void onRemoveEffect(Object sender){		
		m_drawLayer.removeChild((CCNode)sender, true);		
	}
	
	/**
	 * Faces the hero by the sign of its x scale while keeping its magnitude. Jump takes priority
	 * over every other pose; after that, diagonals win over single directions.
	 */
	public void checkHeroDirection()
	{
		if(m_arrManager.m_bLeft )
		{
			m_hero.setScaleX(-Math.abs(m_hero.getScaleX()));
		}
		else if(m_arrManager.m_bRight)
		{
			m_hero.setScaleX(Math.abs(m_hero.getScaleX()));
		}
		if(m_arrManager.m_bJump)
		{
			m_hero.setHeroStatus(G.HERO_STATUS.HERO_JUMP.ordinal());
		}			
		else
		{
			// While the hero is in jump status, the pose is not changed here. restoreHero is the
			// code here that sets it back to stand.
			if(m_hero.getHeroStatus() != G.HERO_STATUS.HERO_JUMP.ordinal())
			{
				if(m_arrManager.m_bDown && m_arrManager.m_bRight)
					m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN3.ordinal());
				else if(m_arrManager.m_bUp && m_arrManager.m_bRight)
					m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN1.ordinal());
				
				else if(m_arrManager.m_bDown && m_arrManager.m_bLeft)
					m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN3.ordinal());
				else if(m_arrManager.m_bUp && m_arrManager.m_bLeft)
					m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN1.ordinal());
				
				else if(m_arrManager.m_bDown)
					m_hero.setHeroStatus(G.HERO_STATUS.HERO_LIE.ordinal());
				
				else if(m_arrManager.m_bLeft)
					m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN2.ordinal());
				else if(m_arrManager.m_bRight)
					m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN2.ordinal());
				else if(m_arrManager.m_bUp)
					m_hero.setHeroStatus(G.HERO_STATUS.HERO_UP.ordinal());
				else
					m_hero.setHeroStatus(G.HERO_STATUS.HERO_STAND.ordinal());
			}
				
		}
		
	}
	/**
	 * The horizontal velocity and a jump are chosen only while the vertical velocity is 0, i.e. on
	 * the ground, so direction cannot change in mid-air.
	 */
	public void moveHero()
	{				
		if(m_hero.m_bStop)
			return;
		
		if(m_ptHeroJumpVel.y == 0 && !m_hero.m_bThrowing)
		{
			if(m_arrManager.m_bLeft)
				m_ptHeroJumpVel = CGPoint.ccp(-G.HERO_SPEED, 0);
			else if(m_arrManager.m_bRight)
				m_ptHeroJumpVel = CGPoint.ccp(G.HERO_SPEED, 0);
			else
				m_ptHeroJumpVel = CGPoint.ccp(0, m_ptHeroJumpVel.y);
						
			if(m_arrManager.m_bJump)
			{
				// Gravity subtracts a growing amount each frame, 0.25, 0.5, 0.75 … times SCALE_Y.
				// The running total reaches 18 after about 11½ frames, so the hero rises for
				// roughly 11 frames and then falls until it drops below the ground line.
				m_ptHeroJumpVel = CGPoint.ccp(m_ptHeroJumpVel.x, 18 * G.SCALE_Y);
				m_fDeltaY = 0;
			}						
		}
		if(m_hero.m_bThrowing)
		{
			if(m_ptHeroJumpVel.x != 0)
				m_hero.setRotation(m_hero.getRotation() + 30);
		}
		if(m_ptHeroJumpVel.y != 0)
		{
			// gravity grows each frame while airborne
			m_fDeltaY += 0.25f * G.SCALE_Y;
			m_ptHeroJumpVel = CGPoint.ccpSub(m_ptHeroJumpVel, CGPoint.ccp(0, m_fDeltaY));
			
			// Landing snaps the hero to the ground line and zeroes the vertical velocity, which
			// lets the next tick read the controls again.
			if(m_hero.getPosition().y < G.HERO_FOOT_Y - G.SCALE_Y * 7)
			{
				m_ptHeroJumpVel = CGPoint.ccp(m_ptHeroJumpVel.x, 0);
				m_hero.setPosition(CGPoint.ccp(m_hero.getPosition().x, G.HERO_FOOT_Y - G.SCALE_Y * 7));
				// A thrown hero lands lying at 90 degrees, stops moving sideways and stays down
				// for one second until restoreHero runs.
				if(m_hero.m_bThrowing)
				{
					m_ptHeroJumpVel = CGPoint.ccp(0, m_ptHeroJumpVel.y);
					m_hero.setRotation(90.0f);					
					schedule("restoreHero", 1.0f);
				}				
			}			
		}			
		
		m_hero.setPosition(CGPoint.ccpAdd(m_hero.getPosition() , m_ptHeroJumpVel));
		// A fixed distance unit per frame moved, independent of whether the screen actually
		// scrolls.
		float fDistanceStep = G.HERO_SPEED / 40.0f;
		
		if(!m_hero.m_bThrowing)
		{
			if(m_arrManager.m_bRight)
			{
				if(!m_bBossAppeared)
				{
					// Past mid-screen the hero is held in place and the world moves instead. The
					// background moves at 0.5× and the world layer at 0.8× hero speed.
					if(m_hero.getPosition().x > G.DEFAULT_WIDTH / 2 )
					{
						m_hero.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/ 2, m_hero.getPosition().y));
						m_bgManager.moveBackground(G.HERO_SPEED * 0.5f);
						m_drawLayer.setPosition(CGPoint.ccpSub(m_drawLayer.getPosition(), CGPoint.ccp(G.HERO_SPEED * 0.8f, 0)));
					}
					// The counters advance on every frame that right is held outside a boss fight,
					// including before the hero reaches mid-screen.
					m_fDistance += fDistanceStep;
					m_fEnemy3AppearDistance += fDistanceStep;
					m_fBossDistance += fDistanceStep;
					m_fObstacleDistance += fDistanceStep;
					m_fHelicopterDistance += fDistanceStep;
				}
				else
				{
					// During a boss fight the screen stays fixed and the hero is kept 20 scaled
					// units inside the right edge.
					if(m_hero.getPosition().x > G.DEFAULT_WIDTH - G.SCALE_X * 20)
						m_hero.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - G.SCALE_X * 20, m_hero.getPosition().y));
				}			
			}
			else if(m_arrManager.m_bLeft)
			{
				if(!m_bBossAppeared)
				{
					// Moving left never scrolls. The counters rewind only while the hero is not
					// pinned at the left margin.
					if(m_hero.getPosition().x < G.SCALE_X * 20)
						m_hero.setPosition(CGPoint.ccp(G.SCALE_X * 20, m_hero.getPosition().y));
					else{
						m_fDistance -= fDistanceStep;
						m_fEnemy3AppearDistance -= fDistanceStep;
						m_fBossDistance -= fDistanceStep;
						m_fObstacleDistance -= fDistanceStep;
						m_fHelicopterDistance -= fDistanceStep ;
					}				
				}			
			}
		}
		
		// Plays the best-score particle only once per run, and only if an earlier best exists (a
		// value above 0).
		if((G.g_nBestDistance < m_fDistance) && (!m_bPassedBest) && (G.g_nBestDistance > 0))
		{
			m_bPassedBest = true;
			CCParticleSystem particle = CCQuadParticleSystem.particleWithFile("bestscore.plist");
			GameLayer.sharedInstance().m_drawLayer.addChild(particle , 2 );
			particle.setScaleX(particle.getScaleX()*0.3f);
			particle.setScaleY(particle.getScaleY()*0.3f);
			particle.setPosition(CGPoint.ccp(510 * G.SCALE_X, G.DEFAULT_HEIGHT- G.SCALE_Y * 40));
			
			
		}
	}
	/**
	 * Unschedules itself so it runs once, then undoes the throw: clears the flag, stands the hero
	 * upright and resets gravity.
	 */
	public void restoreHero(float f)
	{
		unschedule("restoreHero");
		m_hero.m_bThrowing = false;
		m_hero.setHeroStatus(G.HERO_STATUS.HERO_STAND.ordinal());
		m_hero.setRotation(0);
		m_fDeltaY = 0;
		m_hero.setAnchorPoint(0.5f, 0.0f);		
	}
	
	public void createHeroBullet()
	{
		// The number of ticks between shots. Gun 2 fires every 12 ticks (2.5 shots a second), and
		// any unlisted index uses 8 ticks (3.75 shots a second).
		int nBulletStep = 8;
		if(G.g_nSelectedGunIndex == 1)
			nBulletStep = 30;
		else if(G.g_nSelectedGunIndex == 2)
			nBulletStep = 12;
		else if(G.g_nSelectedGunIndex == 3)
			nBulletStep = 30;
		else if(G.g_nSelectedGunIndex == 4)
			nBulletStep = 20;
		if(m_nTick % nBulletStep == 0)
			m_hero.createBullet();
	}
	public void createBoss()
	{
		m_bBossAppeared = true;
		m_fBossDistance = 0;
		
		Boss boss = new Boss(activity);
		boss.initWithBossIndex(m_nBossIndex);
		addChild(boss, 2);
		
		m_nBossIndex ++;
		// The index stops at 4, so every boss after the fifth reuses index 4.
		if(m_nBossIndex > 4)
			m_nBossIndex = 4;
	}
	
	public void createItem() 
	{		
		// Checked only on ticks when the m_nHelpTick gate is open, so an item appears every 400
		// ticks (about 13 s) unless the gate was closed on that tick.
		if(m_nTick % 400 == 0)
		{
			Item item = new Item();
			m_drawLayer.addChild(item, 1);
			item.initItem();
		}
	}
	
	public void createEnemy() 
	{
		if( m_bBossAppeared )
		{
			return;
		}		
		CGPoint ptEnemyPos = CGPoint.zero();
		// Past 150 distance units, a building is placed at the right screen edge in world-layer
		// coordinates, with three enemies on its roof at x offsets of 50, 110 and 170 scaled
		// units.
		if( (int)m_fEnemy3AppearDistance > 150 )
		{
			int nZIndex = 0;
			CCSprite sprBuilding = CCSprite.sprite( "building.png" );
			m_drawLayer.addChild( sprBuilding, nZIndex );
			sprBuilding.setAnchorPoint( CGPoint.ccp(0.0f,0.0f) );
			sprBuilding.setPosition( CGPoint.ccp( G.DEFAULT_WIDTH - m_drawLayer.getPosition().x ,G.HERO_FOOT_Y ));
			
			int nTag = G.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50;
			m_fEnemy3AppearDistance = 0;
			//set 3 enemies.
			for( int i = 0; i < 3; i++ )
			{
				ptEnemyPos = CGPoint.ccp( sprBuilding.getPosition().x + 50 * G.SCALE_X + i * 60 * G.SCALE_X ,
						sprBuilding.getPosition().y + sprBuilding.getContentSize().height * sprBuilding.getScaleY() );				
				Enemy enemy = new Enemy(activity);
				m_drawLayer.addChild(enemy, nZIndex);
				enemy.setTag(nTag);
				enemy.enableEnemy(ptEnemyPos);				
			}			
		}
		
		// The tag is 50 plus a value from 0 to ENEMY_COUNT−2. ptEnemyPos stays zero unless a
		// building was placed on this same tick; in that case the last rooftop position is passed
		// on.
		if( m_nTick % 35 == 0 )
		{
			int nZIndex = 1;
			Random rand = new Random();
			int nTag = rand.nextInt(100) % (G.ENEMY_TAG.ENEMY_COUNT.ordinal() - 1) + 50;
			Enemy enemy = new Enemy(activity);
			m_drawLayer.addChild(enemy, nZIndex);
			enemy.setTag(nTag);
			enemy.enableEnemy(ptEnemyPos);
		}
	}
	
	/**
	 * A callback for explosion animations that detaches and cleans up the finished node.
	 */
	public void onEndExplosion(Object sender)
	{
		((CCNode)sender).removeFromParentAndCleanup(true);
	}
	
	
	/**
	 * Unschedules the tick before removing children, so onTime cannot run against removed nodes.
	 * It then clears the static instance and frees textures that are no longer used.
	 */
	@Override
	public void onExit()
	{
		unscheduleAllSelectors();
		m_drawLayer.removeAllChildren(true);
		removeAllChildren(true);		
		layer = null;
		CCTextureCache.sharedTextureCache().removeUnusedTextures();	
		super.onExit();		
	}


	
	
}
