/*
 * Drives one boss enemy as a sprite that wanders, fires at the hero and dies after enough hits.
 * initWithBossIndex must follow construction: it sets life and frames, starts the looping
 * animation, the first random move and the 30 Hz onTime timer, and adds the health bar child.
 * onEndMove chains another random move after each one ends. Each tick onTime fires every 15th
 * tick, checks hero bullets, resizes the bar and, once the boss is tagged as deleted, plays an
 * explosion on the draw layer and removes the boss.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import com.ralroria.futuresoldieradvancedwarfare.G;
import com.ralroria.futuresoldieradvancedwarfare.TitleActivity;

import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Boss extends CCSprite {

	TitleActivity activity = null;
	int	m_nInitLife;
	float m_fHpBarWidth;
	float m_fHpBarHeight;
	CCSprite m_sprHpBar;
	int	m_nLife;
	int m_nTick;
	Random rnd;
	
	public Boss(TitleActivity act) {
		activity = act;
		rnd = new Random();
	}
	
	public void initWithBossIndex(int nIndex) {
		setTag(1000);
		
		// Life grows by 50 per index: index 0 gets 50, index 2 gets 150.
		m_nInitLife = (nIndex + 1) * 50;
		m_nLife = m_nInitLife;
		
		CCSpriteFrame sf1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("boss%d_1", nIndex + 1));
		CCTexture2D texture = sf1.getTexture();
		this.setTexture(texture);
		this.setTextureRect(sf1.getRect());

		setPosition(CGPoint.ccp(G.DEFAULT_WIDTH, G.DEFAULT_HEIGHT / 2));
		
		CCAnimation animation = CCAnimation.animation("bossAnimation");
		for (int i = 0; i < 5; i++) {
			CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("boss%d_%d", nIndex + 1, i + 1));
			animation.addFrame(sf);
		}
		CCAnimate ani = CCAnimate.action(0.2f, animation, false);
		this.runAction(CCRepeatForever.action(ani));
		
		// Both random factors run 0 to 4, so x steps by 40 from mid-width and y by 50 from 60
		// scaled units; factors 3 and 2 give mid-width plus 120 and 60 plus 100.
		CCMoveTo act1 = CCMoveTo.action(0.5f, CGPoint.ccp(G.DEFAULT_WIDTH / 2 + 40 * G.SCALE_X * (rnd.nextInt(10) % 5), 60.0f * G.SCALE_Y + (rnd.nextInt(10) % 5) * 50 * G.SCALE_X));
		this.runAction(CCSequence.actions(act1, CCCallFuncN.action(this, "onEndMove")));
		
		this.schedule("onTime", 0.033333333f); //30Hz

		m_fHpBarWidth = getContentSize().width * getScaleX();
		m_fHpBarHeight = 5 * G.SCALE_Y;
		
		m_sprHpBar = CCSprite.sprite("health.png");
		// Scaled so the whole bar texture spans the boss's scaled width and 5 scaled units of
		// height, then hung by its left middle just below the boss.
		m_sprHpBar.setScaleX(m_fHpBarWidth / (m_sprHpBar.getScaleX() * m_sprHpBar.getContentSize().width));
		m_sprHpBar.setScaleY(m_fHpBarHeight / (m_sprHpBar.getScaleY() * m_sprHpBar.getContentSize().height));
		m_sprHpBar.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		m_sprHpBar.setPosition(0.0f, -5.0f * G.SCALE_Y);
		addChild(m_sprHpBar);
		// From here the sizes are the bar texture's own, because onTime crops the texture in those
		// units and the scale stretches the crop: at half life the crop is half the texture and
		// covers half the boss.
		m_fHpBarWidth = m_sprHpBar.getContentSize().width;
		m_fHpBarHeight = m_sprHpBar.getContentSize().height;
	}
	
	public void onEndMove(Object sender) {
		CCMoveTo act1 = CCMoveTo.action(0.5f, CGPoint.ccp(G.DEFAULT_WIDTH / 2 + 40 * G.SCALE_X * (rnd.nextInt(10) % 5), 60.0f * G.SCALE_Y + (rnd.nextInt(10) % 5) * 50 * G.SCALE_X));
		this.runAction(CCSequence.actions(act1, CCCallFuncN.action(this, "onEndMove")));
	}

	public void onTime(float fDelta) {
		if ((G.g_bGamePaused == true) || (G.g_bGameOver == true)) return;

		m_nTick++;

		createBullet();
		checkHeroBulletAndMe();

		m_sprHpBar.setTextureRect(CGRect.make(0.0f, 0.0f, m_nLife * m_fHpBarWidth / m_nInitLife, m_fHpBarHeight));
		
		// This death check runs after the hit check in the same tick, so a killing hit is handled
		// at once; the explosion goes on the draw layer because the boss removes itself here.
		if (getTag() == G.TAG.DELETED_TAG.ordinal() + 95) {
			CCSprite spr = CCSprite.sprite("effect31-ipad3", true);
			GameLayer.sharedInstance().m_drawLayer.addChild(spr);

			spr.setPosition(CGPoint.ccpSub(getPosition(), GameLayer.sharedInstance().m_drawLayer.getPosition()));
			
			CCAnimation animation = CCAnimation.animation("enemyDieAnimation");
			for (int i = 0; i < 6; i++) {
				CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("effect3%d-ipad3", i + 1));
				animation.addFrame(sf);
			}
			CCAnimate ani = CCAnimate.action(0.2f, animation, false);

			spr.runAction(CCSequence.actions(ani, CCCallFuncN.action(GameLayer.sharedInstance(), "onEndExplosion")));

			unschedule("onTime");
			this.removeFromParentAndCleanup(true);
			GameLayer.sharedInstance().m_bBossAppeared = false;
		}		
	}
	
	public void createBullet() {
		// At 30 Hz this fires about twice a second, the first shot on tick 15.
		if ((m_nTick % 15 == 0)) {
			activity.playSystemEffect(G.EFFECT_ID.E_BOSS_SHOOT);
			Bullet bul = new Bullet("enemy_bullet.png");
			GameLayer.sharedInstance().m_drawLayer.addChild(bul);
			float fBulletX = position_.x - GameLayer.sharedInstance().m_drawLayer.getPosition().x - (G.SCALE_X * 13);
			bul.setPosition(CGPoint.ccp(fBulletX, getPosition().y + G.SCALE_Y * 48));
			CGPoint ptHero = GameLayer.sharedInstance().m_hero.getPosition();
			ptHero = CGPoint.ccp(ptHero.x, ptHero.y + 30 * G.SCALE_Y);
			CGPoint ptBulletStart = CGPoint.ccp(getPosition().x - (G.SCALE_X * 13), getPosition().y + G.SCALE_Y * 48);
			// atan2 takes the x difference first and 90 is added: a hero straight left of the
			// muzzle gives 90 + 90 = 180, one straight below gives 0 + 90 = 90.
			float fAngle = (float)Math.atan2(ptBulletStart.x - ptHero.x, ptBulletStart.y - ptHero.y);
			fAngle = fAngle * 180 / PI + 90.0f;
			bul.setRotation(fAngle);
			bul.setTag(G.TAG.ENEMY_BULLET_TAG.ordinal() + 95);
			
			bul.startBullet();
		}
	}
	
	public void checkHeroBulletAndMe() {
		// A boss already tagged as deleted takes no more hits while waiting for onTime to remove
		// it.
		if (getTag() == G.TAG.DELETED_TAG.ordinal() + 95) return;
        for (CCNode someBullet : GameLayer.sharedInstance().m_drawLayer.getChildren()) {
        	if (someBullet.getClass() == Bullet.class) {
        		if (someBullet.getTag() != G.TAG.HERO_BULLET_TAG.ordinal() + 95)	continue;
        		
        		// The box is built in draw-layer space, centered on the boss, to match the bullet
        		// positions tested against it.
        		CGRect rMe = CGRect.make(getPosition().x - GameLayer.sharedInstance().m_drawLayer.getPosition().x - getContentSize().width * getScaleX() / 2, 
				getPosition().y - GameLayer.sharedInstance().m_drawLayer.getPosition().y - getContentSize().height * this.getScaleY() / 2,
				getContentSize().width * getScaleX(), getContentSize().height * getScaleY());
    				
    			if (CGRect.containsPoint(rMe, someBullet.getPosition()) == true) {
    				// Damage depends on the gun: 1 for guns 0 and 4, 5 for 1 and 2, 25 for 3, none
    				// for other indices. A boss with 100 life falls to four hits from gun 3.
    				if ((G.g_nSelectedGunIndex == 0) || (G.g_nSelectedGunIndex == 4)) 	{
    					m_nLife-=1;
    				}
    				else if ((G.g_nSelectedGunIndex == 1) || (G.g_nSelectedGunIndex == 2)) 	{
    					m_nLife-=5;
    				}
    				else if (G.g_nSelectedGunIndex == 3) {
    					m_nLife-=25;
    				}
					shakeScreen(3);
    				if (m_nLife <= 0) {
						activity.playSystemEffect(G.EFFECT_ID.E_BOSS_DIE);
    					setTag(G.TAG.DELETED_TAG.ordinal() + 95);
    				}
    				// Retagging the bullet stops it matching the hero tag, so it hits only once;
    				// the loop goes on, so several bullets can land in one tick.
    				someBullet.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
                }
        	}
        }
	}
	
	public void shakeScreen(int times) {
		// Resetting the layer and stopping its actions first keeps overlapping shakes from leaving
		// it offset; the shake itself lasts 3 × 4 × 0.025 = 0.3 seconds.
		GameLayer.sharedInstance().setPosition(CGPoint.zero());
	    GameLayer.sharedInstance().stopAllActions();
		
		CCMoveBy shakeLow  = CCMoveBy.action(0.025f, CGPoint.ccp(0, -5));
		CCMoveBy shakeLowBack = shakeLow.reverse();
		CCMoveBy shakeHigh  = CCMoveBy.action(0.025f, CGPoint.ccp(0, 5));
		CCMoveBy shakeHighBack = shakeHigh.reverse();
		
	    CCSequence shake = CCSequence.actions(shakeLow, shakeLowBack, shakeHigh, shakeHighBack);
	  
	    GameLayer.sharedInstance().runAction(CCRepeat.action(shake, 3));
	}
	
	@Override
	public void onExit() {
		// Clearing the flag here covers a boss leaving without dying; stopping actions also ends
		// the onEndMove chain.
		GameLayer.sharedInstance().m_bBossAppeared = false;
		this.stopAllActions();
		
		super.onExit();
	}
	
	float PI = G.PI;
}
