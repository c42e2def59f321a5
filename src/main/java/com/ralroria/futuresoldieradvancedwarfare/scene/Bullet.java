/*
 * Moves one projectile on a 30-per-second timer: an enemy or hero bullet, a grenade or a bomb. Its
 * tag, a TAG ordinal plus 95, picks how it moves. The creator adds it to the game's draw layer,
 * sets its position, rotation and tag, then calls startBullet, which picks the starting velocity
 * and starts onTime. Bombs explode when they reach the hero's foot line and hurt the hero or kill
 * enemies. Any code can ask for removal by setting the deleted tag, and onTime acts on it at the
 * end of its next tick.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import com.ralroria.futuresoldieradvancedwarfare.G;
import com.ralroria.futuresoldieradvancedwarfare.G.ENEMY_TAG;
import com.ralroria.futuresoldieradvancedwarfare.G.TAG;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Bullet extends CCSprite {
	
	/**
	 * Set once the delayed removal of a machine-gun bullet is scheduled, so later hits do not
	 * schedule it again; startBullet clears it.
	 */
	public boolean m_bRemovable;
	CGPoint m_ptVel;
	float	m_fVelY;
		
	public Bullet(String fileName) {
		super(fileName);
	}
	
	public void startBullet() {
		m_bRemovable = false;
		Random rnd = new Random();		
	
		// Bombs start at rest and only fall, so they keep just a vertical speed.
		if (this.getTag() == TAG.HELICOPTER_BOMB_TAG.ordinal() + 95 || this.getTag() == TAG.FLIGHT_BOMB_TAG.ordinal() + 95) {
			m_fVelY = 0;
		} else if (this.getTag() == TAG.GRENADE_TAG.ordinal() + 95) {
			// Each random draw gives 1 to 5: with both at 1 the grenade starts at x +1 and y +23
			// scaled units per tick, with both at 5 at x -7 and y +35.
			m_ptVel = CGPoint.ccp(-(rnd.nextInt(10) % 5 + 1) * 2 * G.SCALE_X + 3.0f * G.SCALE_X, (rnd.nextInt(10) % 5 + 1) * 3 * G.SCALE_Y + 20.0f * G.SCALE_Y);
		} else {
			m_ptVel = CGPoint.ccp(G.BULLET_SPEED * (float)Math.cos(this.getRotation() * G.PI / 180.0f), G.BULLET_SPEED * (float)Math.sin(this.getRotation() * G.PI / 180.0f));
			// The y part is negated because cocos2d rotation turns clockwise while y grows
			// upwards; rotation 180 gives (-speed, 0) and 0 gives (speed, 0).
			m_ptVel = CGPoint.ccp(m_ptVel.x, -m_ptVel.y);
		}
		
		// All speeds here are per tick, about 30 ticks a second.
		this.schedule("onTime", 1.0f/30.0f);
	}

	public void onTime(float f) {
		// While the game is over or paused, the projectile freezes in place and is not removed.
		if (G.g_bGameOver)
			return;
		
		if (G.g_bGamePaused)
			return;
		
		if (this.getTag() == TAG.HELICOPTER_BOMB_TAG.ordinal() + 95 || this.getTag() == TAG.FLIGHT_BOMB_TAG.ordinal() + 95) {
			// Speed grows by GRAVITY every tick, so each tick's drop is larger than the last.
			m_fVelY += G.GRAVITY;
			this.setPosition(this.getPosition().x, this.getPosition().y - m_fVelY);
			
			// Runs once, because the timer stops here and the tag is set to deleted below.
			if (this.getPosition().y <= G.HERO_FOOT_Y) {
				this.unschedule("onTime");
				CCAnimation animation = CCAnimation.animation("enemyDieAnimation");
	
				for(int i =0;i<6;i++){
					CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("effect3%d-ipad3",i+1));
					animation.addFrame(sf);
				}
				
				CCAnimate ani     = CCAnimate.action(0.2f,animation,false);
		
				CCSprite spr = CCSprite.sprite("effect31-ipad3",true);
				GameLayer.sharedInstance().m_drawLayer.addChild(spr);	//Add to Map
				spr.setPosition(CGPoint.ccpAdd(this.getPosition(), CGPoint.ccp(0, this.getContentSize().height * this.getScaleY()/2.0f)));
				// After the 0.2-second animation, GameLayer.onEndExplosion gets the explosion
				// sprite.
				spr.runAction(CCSequence.actions(ani,CCCallFuncN.action(GameLayer.sharedInstance(), "onEndExplosion")));
				
				if (this.getTag() == TAG.HELICOPTER_BOMB_TAG.ordinal() + 95) {
					//========== Check hero is shielded ===========
					if (GameLayer.sharedInstance().m_hero.m_bEspecialShield[2] || GameLayer.sharedInstance().m_hero.m_bEspecialShield[0] || GameLayer.sharedInstance().m_hero.m_bEspecialShield[1]) {
						;
					}
					else {
						// The bomb's scaled box is grown by 20 scaled units on every side and
						// moved into screen x by adding the draw layer's offset.
						CGRect rBomb = CGRect.make(this.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x - this.getContentSize().width * this.getScaleX()/2.0f - G.SCALE_X * 20, this.getPosition().y - this.getContentSize().height *this.getScaleY()/2.0f - G.SCALE_Y * 20, this.getContentSize().width * this.getScaleX() + G.SCALE_X * 40, this.getContentSize().height *this.getScaleY() + G.SCALE_Y * 40);
						// The hero box is centred on the hero's x and starts at its y; the
						// absolute x scale keeps the width positive for a mirrored hero.
						CGRect rHero = CGRect.make(GameLayer.sharedInstance().m_hero.getPosition().x - GameLayer.sharedInstance().m_hero.getContentSize().width *Math.abs(GameLayer.sharedInstance().m_hero.getScaleX())/2.0f, GameLayer.sharedInstance().m_hero.getPosition().y, GameLayer.sharedInstance().m_hero.getContentSize().width *Math.abs(GameLayer.sharedInstance().m_hero.getScaleX()), GameLayer.sharedInstance().m_hero.getContentSize().height *GameLayer.sharedInstance().m_hero.getScaleY());

						if (CGRect.intersects(rBomb, rHero)) {
							// Takes away half of the current life, not a fixed amount.
							G.g_nHeroLife -= G.g_nHeroLife / 2;
							GameLayer.sharedInstance().m_hero.flyHeroByBomb();
						}
					}
				}
				else if (this.getTag() == TAG.FLIGHT_BOMB_TAG.ordinal() + 95) {
					// Flight bombs kill every ENEMY1 to ENEMY3 on the layer, wherever it stands;
					// iterate over a copy, explosions are added to the same layer.
					for (CCNode someEnemy : new ArrayList<CCNode>(GameLayer.sharedInstance().m_drawLayer.getChildren())) {						
						// Only exact Enemy instances count, so explosion sprites and bullets on
						// the layer are skipped.
						if (someEnemy.getClass() != Enemy.class)
							continue;
						
						if (someEnemy.getTag() >= ENEMY_TAG.ENEMY1_TAG.ordinal() + 50 && someEnemy.getTag() <= ENEMY_TAG.ENEMY3_TAG.ordinal() + 50) {
							((Enemy)someEnemy).dieEnemy();
						}						
					}
				}
				
				// The removal check at the end of this tick then detaches the bomb.
				this.setTag(TAG.DELETED_TAG.ordinal() + 95);
				GameLayer.sharedInstance().activity.playSystemEffect(G.EFFECT_ID.E_HELICOPTER_BOMB);
			}			
		} 
		else if (this.getTag() == TAG.GRENADE_TAG.ordinal() + 95) {
			m_ptVel = CGPoint.ccp(m_ptVel.x + 0.3f * G.SCALE_X, m_ptVel.y - 2.8f * G.SCALE_Y);
			this.setPosition(CGPoint.ccpAdd(this.getPosition(), m_ptVel));
		}
		else {
			this.setPosition(CGPoint.ccpAdd(this.getPosition(), m_ptVel));
		}

		// Screen x is layer x plus the draw layer's offset; leaving the screen on any side deletes
		// the projectile.
		if (this.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x < 0 || this.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x > G.DEFAULT_WIDTH || this.getPosition().y < 0 || this.getPosition().y > G.DEFAULT_HEIGHT) {
			this.setTag(TAG.DELETED_TAG.ordinal() + 95);
		}

		// Also catches deletion asked for elsewhere, such as onRemoveMe or an enemy that was hit.
		if (this.getTag() == TAG.DELETED_TAG.ordinal() + 95) {
			this.unschedule("onTime");
			this.removeFromParentAndCleanup(true);
		}
	}	
	
	/**
	 * The first call lets the bullet fly on for 0.3 seconds, so it can still hit more enemies;
	 * later calls do nothing.
	 */
	public void removeMachineGunBullet() {
		if (!m_bRemovable) {
			m_bRemovable = true;
			this.schedule("onRemoveMe", 0.3f);
		}
	}
	
	/**
	 * Changes only the tag; the next onTime tick does the actual removal.
	 */
	public void onRemoveMe(float f) {
		this.unschedule("onRemoveMe");
		this.setTag(TAG.DELETED_TAG.ordinal() + 95);
		
	}

	/**
	 * Purges textures no longer in use from the shared cache whenever a projectile leaves the
	 * scene.
	 */
	public void onExit() {
		CCTextureCache.sharedTextureCache().removeUnusedTextures();

		super.onExit();
	}
}
