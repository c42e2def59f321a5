/*
 * A mine or one of two static obstacles that the hero sets off by overlapping it. initWithType
 * sets the texture (plus an explosion animation for the mine), tags the node 1111 and schedules
 * onTime at 30 ticks per second. onTime skips paused or finished games, retires the obstacle once
 * it scrolls past the left edge, and calls checkHeroAndMe. A hit plays an explosion and, when the
 * hero has no shield, schedules onKillHero to zero the hero's life.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import com.ralroria.futuresoldieradvancedwarfare.G;
import com.ralroria.futuresoldieradvancedwarfare.TitleActivity;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Obstacle extends CCSprite{
	int m_nType;
	CCAnimate m_animDie;
	TitleActivity m_activity;
	
	public void initWithType(TitleActivity activity, int nType){
		m_activity = activity;
		
		String strName = "";
		if(nType == 0){
			strName = "mine_0002.png";
			CCAnimation animation = CCAnimation.animation("mine_explosion");
			// Frames mine_0003 to mine_0018, run by checkHeroAndMe when the mine explodes.
			for(int i = 0; i < 16; i++){
				animation.addFrame(String.format("mine_%04d.png", i + 3));
			}
			m_animDie = CCAnimate.action(1.0f, animation, false);
		}
		else if(nType == 1){
			strName = "obstacle2.png";
		}
		else if(nType == 2){
			strName = "obstacle3.png";
		}
		
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(strName);
		setTexture(texture);
		setTextureRect(0, 0, texture.getContentSize().width, texture.getContentSize().height, false);
		m_nType = nType;
		
		setTag(1111);
		schedule("onTime", 1.0f / 30);
	}
	
	public void onTime(float dt){
		if(G.g_bGamePaused || G.g_bGameOver){
			return;
		}		
		
		// The visible window's left edge is at minus the draw layer's x; being 40 scaled units
		// beyond it retires the obstacle.
		if(getPosition().x < -GameLayer.sharedInstance().m_drawLayer.getPosition().x - G.SCALE_X * 40){
			setTag(G.TAG.DELETED_TAG.ordinal() + 95);
		}
		
		checkHeroAndMe();
		
		if(getTag() == G.TAG.DELETED_TAG.ordinal() + 95)
			unschedule("onTime");
	}
	
	public void onKillHero(float dt){
		unschedule("onKillHero");
		// Unscheduling first makes the kill fire once.
		G.g_nHeroLife = 0;
		removeFromParentAndCleanup(true);
	}
	
	void checkHeroAndMe(){
		if(getTag() == G.TAG.DELETED_TAG.ordinal() + 95)
			return;

		// The obstacle box is in screen space: the draw layer's x is added and 10 scaled units are
		// trimmed from each side, so a 60-wide sprite at scale 1 with SCALE_X 1 gives a 40-wide
		// box. The hero box uses the hero position unshifted and trims 40 from each side.
		CGRect rMe = CGRect.make(getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x - getContentSize().width * getScaleX() / 2 + G.SCALE_X * 10, getPosition().y + G.SCALE_Y * 10, getContentSize().width * getScaleX() - G.SCALE_X * 20, getContentSize().height * getScaleY() - G.SCALE_Y * 20);
		// Math.abs keeps the hero width positive when the hero is flipped by a negative x scale.
		CGRect rHero = CGRect.make(GameLayer.sharedInstance().m_hero.getPosition().x - GameLayer.sharedInstance().m_hero.getContentSize().width * Math.abs(GameLayer.sharedInstance().m_hero.getScaleX()) / 2 + G.SCALE_X * 40, GameLayer.sharedInstance().m_hero.getPosition().y + G.SCALE_Y * 40, GameLayer.sharedInstance().m_hero.getContentSize().width * Math.abs(GameLayer.sharedInstance().m_hero.getScaleX()) - G.SCALE_X * 80, GameLayer.sharedInstance().m_hero.getContentSize().height * GameLayer.sharedInstance().m_hero.getScaleY() - G.SCALE_Y * 80);
		
		if(CGRect.intersects(rMe, rHero)){
			// Hiding instead of removing keeps the node alive, because removal with cleanup would
			// cancel the onKillHero timer scheduled below. The deleted tag stops repeat hits.
			setVisible(false);
			setTag(G.TAG.DELETED_TAG.ordinal() + 95);
			
			m_activity.playSystemEffect(G.EFFECT_ID.E_HELICOPTER_BOMB);
			
			if(m_nType != 0){
				CCAnimation animation = CCAnimation.animation("enemyDieAnimation");
				for(int i = 0; i < 6; i++){
					// Non-mine obstacles use the six cached frames effect31-ipad3 to
					// effect36-ipad3.
					CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("effect3%d-ipad3", i+1));
					animation.addFrame(sf);
				}
				CCAnimate ani = CCAnimate.action(0.2f, animation, false);
				CCSprite spr = CCSprite.sprite("effect31-ipad3", true);
				GameLayer.sharedInstance().m_drawLayer.addChild(spr);
				spr.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, getContentSize().height * getScaleY() / 2)));
				// CCCallFuncN hands the explosion sprite to GameLayer's onEndExplosion once the
				// animation finishes.
				spr.runAction(CCSequence.actions(ani, CCCallFuncN.action(GameLayer.sharedInstance(), "onEndExplosion")));
			}
			else{
				CCSprite spr = CCSprite.sprite("mine_0003.png");
				GameLayer.sharedInstance().m_drawLayer.addChild(spr);
				spr.setAnchorPoint(0.5f, 0.0f);
				spr.setPosition(getPosition());
				spr.runAction(CCSequence.actions(m_animDie, CCCallFuncN.action(GameLayer.sharedInstance(), "onEndExplosion")));
			}
			
			// With no normal or special shield, the hero is stopped and dies 0.6 seconds later;
			// any shield makes the explosion harmless.
			if(!GameLayer.sharedInstance().m_hero.m_bShield && !GameLayer.sharedInstance().m_hero.m_bEspecialShield[0] && !GameLayer.sharedInstance().m_hero.m_bEspecialShield[1] && !GameLayer.sharedInstance().m_hero.m_bEspecialShield[2]){
				GameLayer.sharedInstance().m_hero.m_bStop = true;
				schedule("onKillHero", 0.6f);
			}
		}
	}
	
	@Override
	public void onExit(){
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
