/*
 * Drives one enemy sprite on the scrolling draw layer; its tag, an ENEMY_TAG ordinal plus 50,
 * picks its look, spawn side, movement and weapon. The caller sets the tag, then calls
 * enableEnemy, which places the enemy, loops its walking animation and starts a 30-per-second
 * onTime timer. Each tick moves the enemy, may fire a bullet or throw a grenade, culls it once it
 * is off-screen and tests it against hero bullets. dieEnemy, also called by flight bombs, sets the
 * deleted tag and plays an explosion; the removal step at the end of onTime then detaches the
 * enemy.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import com.ralroria.futuresoldieradvancedwarfare.G;
import com.ralroria.futuresoldieradvancedwarfare.G.ENEMY_TAG;
import com.ralroria.futuresoldieradvancedwarfare.G.TAG;
import com.ralroria.futuresoldieradvancedwarfare.TitleActivity;

import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Enemy extends CCSprite {
	
	/**
	 * Movement per tick; only x is ever non-zero.
	 */
	CGPoint 	m_ptVel;	
	/**
	 * Counts ticks while the game runs; used to space out the dog sound.
	 */
	int			m_nTick;
	Random		rnd;

	TitleActivity activity = null;

	public Enemy(TitleActivity act) {
		activity = act;
		rnd = new Random();
	}
		
	public void enableEnemy(CGPoint ptEnemyPos) {
		// The tag must be set before this call: frame names use tag - 50 + 1, so ordinal 0 loads
		// enemy1_1.
		CCSpriteFrame sf1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("enemy%d_1",this.getTag()+1-50));
		CCTexture2D texture = sf1.getTexture();
		this.setTexture(texture);
		this.setTextureRect(sf1.getRect());
		// The bottom-centre anchor makes the position the enemy's feet, which the hit box in
		// checkHeroBulletAndMe relies on.
		this.setAnchorPoint(CGPoint.ccp(0.5f, 0));
	
		if (this.getTag() == ENEMY_TAG.ENEMY1_TAG.ordinal() + 50 || this.getTag() == ENEMY_TAG.ENEMY2_TAG.ordinal() + 50) {
			// nextInt(100) is even for 50 of its 100 values, so both sides are equally likely.
			if (rnd.nextInt(100)%2 == 0) {
				m_ptVel = CGPoint.ccp(G.ENEMY_SPEED, 0);
				// A negative x scale marks an enemy walking right, and createBullet uses it to
				// fire to the right.
				this.setScaleX(this.getScaleX() * -1);
				this.setPosition(CGPoint.ccp(-40 * G.SCALE_X, G.HERO_FOOT_Y));				
			}
			else {
				this.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH + 40 * G.SCALE_X, G.HERO_FOOT_Y));
				m_ptVel = CGPoint.ccp(-1 * G.ENEMY_SPEED, 0);			
			}			
			
			// Spawn points are screen positions; subtracting the draw layer's offset turns them
			// into layer coordinates, the reverse of the sum in onTime.
			this.setPosition(CGPoint.ccp((this.getPosition().x - GameLayer.sharedInstance().m_drawLayer.getPosition().x),(this.getPosition().y)));			
		}
		else {
			// Other types appear at the given point with a leftward speed, which ENEMY3 never uses
			// because onTime does not move it.
			this.setPosition(ptEnemyPos);
			m_ptVel = CGPoint.ccp(-1.0f * G.ENEMY_SPEED, 0);
		}
			
		// Walking frame count is 6 by default, 3 for ENEMY2 and 4 for ENEMY3, each looped over 0.8
		// seconds.
		int nAnimationCount = 6;
		
		if (this.getTag() == ENEMY_TAG.ENEMY2_TAG.ordinal() + 50) {
			nAnimationCount = 3;
		}
		else if (this.getTag() == ENEMY_TAG.ENEMY3_TAG.ordinal() + 50) {
			nAnimationCount = 4;
		}
		
		CCAnimation animation = CCAnimation.animation("enemyAnimation");

		for(int i=0; i<nAnimationCount; i++)
		{
			CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("enemy%d_%d",this.getTag()-50+1, i+1));
			animation.addFrame(sf);
		}

		CCAnimate ani     = CCAnimate.action(0.8f,animation,false);
		this.runAction(CCRepeatForever.action(ani));
		
		this.schedule("onTime", 1.0f/30.0f);
	}
	
	public void onTime(float f) {		
		if (G.g_bGamePaused || G.g_bGameOver)
			return;
		
		m_nTick++;
		if (this.getTag() == ENEMY_TAG.ENEMY2_TAG.ordinal() + 50) {
			// At 30 ticks a second, this plays the sound about every two-thirds of a second.
			if (m_nTick % 20 == 0) {
				activity.playSystemEffect(G.EFFECT_ID.E_DOG);
			}
		}
				
		if (this.getTag() != ENEMY_TAG.ENEMY3_TAG.ordinal() + 50) {
			this.setPosition(CGPoint.ccpAdd(this.getPosition(), m_ptVel));
		}
		
		// Screen x of the enemy.
		float fX = this.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x;
		
		createBullet();
		
		// Bounds are 50 scaled units past the left edge and 200 past the right, so both spawn
		// points, 40 units outside the screen, are kept.
		if (fX < -50.0f * G.SCALE_X || fX > G.DEFAULT_WIDTH + 200.0f * G.SCALE_X) {
			this.setTag(TAG.DELETED_TAG.ordinal() + 95);
		}
		
		// Returns at once for an enemy that was just culled.
		checkHeroBulletAndMe();

		if (this.getTag() == TAG.DELETED_TAG.ordinal() + 95) {
			this.unschedule("onTime");
			this.removeFromParentAndCleanup(true);
		}	
	}
	
	public void createBullet() {
		// True only when the value ends in 9, 10 of 100 values, so a firing enemy shoots about
		// three times a second.
		if (rnd.nextInt(100) % 10 > 8) {
			if (this.getTag() == ENEMY_TAG.ENEMY1_TAG.ordinal() + 50) {
				activity.playSystemEffect(G.EFFECT_ID.E_ENEMY_SHOOT);			
				Bullet bul = new Bullet("enemy_bullet.png");
				
				GameLayer.sharedInstance().m_drawLayer.addChild(bul);
				
				// A positive x scale means an unflipped enemy walking left, so the shot starts to
				// its left and rotation 180 sends it left.
				if (this.getScaleX() > 0) {
					bul.setPosition(CGPoint.ccp(this.getPosition().x - 13 * G.SCALE_X, this.getPosition().y + 48 * G.SCALE_Y));
					bul.setRotation(180);
				}
				else {
					bul.setPosition(CGPoint.ccp(this.getPosition().x + 13 * G.SCALE_X, this.getPosition().y + 48 * G.SCALE_Y));
					bul.setRotation(0);
				}
				
				// The tag must be set before startBullet, which reads it to choose the motion.
				bul.setTag(TAG.ENEMY_BULLET_TAG.ordinal() + 95);
				bul.startBullet();				
			}
			else if (this.getTag() == ENEMY_TAG.ENEMY3_TAG.ordinal() + 50) {
				activity.playSystemEffect(G.EFFECT_ID.E_ENEMY_THROW);
				Bullet bul = new Bullet("grenade.png");
				
				GameLayer.sharedInstance().m_drawLayer.addChild(bul);
				
				// Grenades always start on the enemy's left; startBullet gives them a random
				// throw.
				bul.setPosition(CGPoint.ccp(this.getPosition().x - 13 * G.SCALE_X, this.getPosition().y + 48 * G.SCALE_Y));
				bul.setTag(TAG.GRENADE_TAG.ordinal() + 95);
				bul.startBullet();
			}
		}
	}
	
	public void checkHeroBulletAndMe() {
		if (this.getTag() == TAG.DELETED_TAG.ordinal() + 95)	
			return;
				
		for (CCNode someBullet : GameLayer.sharedInstance().m_drawLayer.getChildren()) {
			// Quick filter on the projectile tag range before the exact hero-bullet test.
			if (someBullet.getTag() < 95 || someBullet.getTag() > 98)
				continue;
										
			if (someBullet.getTag() != TAG.HERO_BULLET_TAG.ordinal() + 95)
				continue;
			
			CGRect rMe;
			
			// Width is kept positive for mirrored sprites; the anchor x is the sprite's centre, so the
			// box starts half a width left of it.
			if (this.getScaleX() < 0) {
				// Example: width 40 and x scale -1 at x 100 give a box starting at x 80, 40 wide.
				rMe = CGRect.make(this.getPosition().x + this.getContentSize().width * this.getScaleX() / 2, this.getPosition().y, this.getContentSize().width * this.getScaleX() * (-1), this.getContentSize().height * this.getScaleY());
			}
			else {
				rMe = CGRect.make(this.getPosition().x - this.getContentSize().width * this.getScaleX() / 2, this.getPosition().y, this.getContentSize().width * this.getScaleX(), this.getContentSize().height * this.getScaleY());
			}
			
			// Gun index 3 hits with a 200 by 200 scaled box around the bullet and keeps the bullet
			// alive briefly; other guns need the bullet's point inside the enemy and delete the
			// bullet at once.
			if (G.g_nSelectedGunIndex == 3) {
				CGRect rBullet = CGRect.make(someBullet.getPosition().x -G.SCALE_X * 100, someBullet.getPosition().y -G.SCALE_Y * 100, G.SCALE_X * 200, G.SCALE_Y * 200);

				if (CGRect.intersects(rMe, rBullet)) {
					((Bullet)someBullet).removeMachineGunBullet();
					dieEnemy();
					// Returning right after dieEnemy ends the loop over the layer's children, to
					// which dieEnemy has just added an explosion sprite.
					return;
				}
			}
			else {
				if (CGRect.containsPoint(rMe, someBullet.getPosition())) {
					someBullet.setTag(TAG.DELETED_TAG.ordinal() + 95);		
					dieEnemy();
					return;
				}
			}
		}		
	}
	
	/**
	 * The deleted tag makes onTime remove the enemy at the end of the current or next tick, and
	 * makes checkHeroBulletAndMe skip it.
	 */
	public void dieEnemy() {
		activity.playSystemEffect(G.EFFECT_ID.E_ENEMY_DIE);
		
		this.setTag(TAG.DELETED_TAG.ordinal() + 95);
		CCSprite spr = CCSprite.sprite("effect31-ipad3",true);
		GameLayer.sharedInstance().m_drawLayer.addChild(spr);	//Add to Map
		// The explosion is centred half the enemy's scaled height above its feet; after six frames
		// over 0.2 seconds, GameLayer.onEndExplosion receives the sprite.
		spr.setPosition(CGPoint.ccpAdd(this.getPosition(), CGPoint.ccp(0, this.getContentSize().height * this.getScaleY()/2.0f)));

		CCAnimation animation = CCAnimation.animation("enemyDieAnimation");

		for(int i =0;i<6;i++){
			CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("effect3%d-ipad3",i+1));
			animation.addFrame(sf);
		}
		
		CCAnimate ani     = CCAnimate.action(0.2f,animation,false);
		
		spr.runAction(CCSequence.actions(ani,CCCallFuncN.action(GameLayer.sharedInstance(), "onEndExplosion")));
	}

	/**
	 * Purges textures no longer in use from the shared cache when the enemy leaves the scene.
	 */
	public void onExit() {
		CCTextureCache.sharedTextureCache().removeUnusedTextures();

		super.onExit();
	}
}
