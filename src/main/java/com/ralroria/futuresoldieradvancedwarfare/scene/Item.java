/*
 * A collectible that floats near the top of the screen until a hero bullet hits it, then falls to
 * just above the hero foot line. initItem picks its kind, texture, entry side and velocity and
 * schedules onTime at 30 ticks per second. onTime moves it, bounces it in a band, checks for
 * bullets and removes it once it leaves the visible window. The tag holds the kind plus 40 until
 * it is replaced by the deleted marker.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import com.ralroria.futuresoldieradvancedwarfare.G;

import java.util.Random;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.javolution.MathLib;

public class Item extends CCSprite {
	CGPoint m_ptVel;
	boolean m_bDropped;
	boolean m_bDropping;
	
	public void initItem(){
		m_bDropped = false;
		m_bDropping = false;
		
		Random rnd = new Random();
		int nItemType = rnd.nextInt(10) % (G.ITEM_TAG.ITEM_COUNT.ordinal()) + 40;
		if(GameLayer.sharedInstance().m_hero.m_bShield || GameLayer.sharedInstance().m_hero.m_bEspecialShield[0] || GameLayer.sharedInstance().m_hero.m_bEspecialShield[1] || GameLayer.sharedInstance().m_hero.m_bEspecialShield[2])
			nItemType = MathLib.random(1, 3) + 40;

		if(G.g_nSelectedGunIndex > 0){
			// With a non-default gun this overrides the shield rule. Offsets above bullet upgrade
			// shift up by one, so the offset right after it is never drawn here.
			nItemType = MathLib.random(0, 2) + 40;
			if(nItemType > G.ITEM_TAG.BULLET_UPGRADE_ITEM_TAG.ordinal() + 40)
				nItemType++;
		}

		setTag(nItemType);
		setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		// Texture names are 1-based: tag 40 loads item1.png.
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(String.format("item%d.png", nItemType + 1 - 40));
		setTexture(texture);
		setTextureRect(CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height));

		// The item spawns 20 scaled units outside the left or right edge of the visible window,
		// whose left edge sits at minus the draw layer's x.
		if(rnd.nextInt(10) % 2 == 0){
			setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - GameLayer.sharedInstance().m_drawLayer.getPosition().x + G.SCALE_X * 20.0f, G.DEFAULT_HEIGHT - 60 * G.SCALE_Y));
			m_ptVel = CGPoint.ccp(-5.0f * G.SCALE_X, G.SCALE_Y * 2);
		}
		else{
			setPosition(CGPoint.ccp(-GameLayer.sharedInstance().m_drawLayer.getPosition().x - G.SCALE_X * 20.0f, G.DEFAULT_HEIGHT - 60 * G.SCALE_Y));
			m_ptVel = CGPoint.ccp(5.0f * G.SCALE_X, G.SCALE_Y * 2);
		}
		
		schedule("onTime", 1.0f / 30);
	}
	
	public void onTime(float dt){
		if(!m_bDropped){
			setPosition(CGPoint.ccpAdd(getPosition(), m_ptVel));

			if(!m_bDropping){
				// Flipping y at 80 and 40 scaled units below the top keeps the floating item
				// bobbing in that band.
				if(getPosition().y < G.DEFAULT_HEIGHT - 80 * G.SCALE_Y){
					m_ptVel = CGPoint.ccp(m_ptVel.x, -m_ptVel.y);
				}
				if(getPosition().y > G.DEFAULT_HEIGHT - 40 * G.SCALE_Y){
					m_ptVel = CGPoint.ccp(m_ptVel.x, -m_ptVel.y);
				}
				checkHeroBulletAndMe();
			}
			else{
				if(getPosition().y < G.HERO_FOOT_Y + 10 * G.SCALE_Y){
					m_bDropped = true;
				}
			}
		}
		
		if(getPosition().x > G.DEFAULT_WIDTH - GameLayer.sharedInstance().m_drawLayer.getPosition().x + G.SCALE_X * 20 || getPosition().x < -GameLayer.sharedInstance().m_drawLayer.getPosition().x - G.SCALE_X * 20){
			setTag(G.TAG.DELETED_TAG.ordinal() + 95);
		}
		
		if(getTag() == G.TAG.DELETED_TAG.ordinal() + 95){
			unschedule("onTime");
			removeFromParentAndCleanup(true);
		}
	}

	public void checkHeroBulletAndMe() {
		if (getTag() == G.TAG.DELETED_TAG.ordinal() + 95 || m_bDropping)
			return;
		for (CCNode someBullet : GameLayer.sharedInstance().m_drawLayer
				.getChildren()) {
			if (someBullet.getTag() == G.TAG.HERO_BULLET_TAG.ordinal()
					+ 95) {
				// Anchor (0.5, 0) makes the position the bottom centre, so the box spans half the
				// scaled width on each side and the full height upward.
				CGRect rMe = CGRect.make(getPosition().x - getContentSize().width * getScaleX() / 2, getPosition().y, getContentSize().width * getScaleX(), getContentSize().height * getScaleY());
				if (CGRect.containsPoint(rMe, someBullet.getPosition())) {
					m_bDropping = true;
					m_ptVel = CGPoint.ccp(0.5f * G.SCALE_X, -6.0f * G.SCALE_Y);
					return;
				}
			}
		}
	}
	
	@Override
	public void onExit(){
		stopAllActions();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
