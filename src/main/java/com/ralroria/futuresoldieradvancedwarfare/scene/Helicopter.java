/*
 * An enemy sprite that crosses the screen horizontally: type 0 is a shootable helicopter and type
 * 1 a flight that can't be hit. initType must run before anything else, because it sets texture,
 * animation, altitude, speed and a random direction, attaches a health bar child, and schedules
 * onTime about 30 times per second. Each tick plays a periodic sound, crops the health bar, drops
 * one bomb once it is near the hero, moves, flags itself when off screen, and checks hero bullets.
 * Positions live in the draw layer's coordinates, so screen positions subtract that layer's x
 * offset.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import com.ralroria.futuresoldieradvancedwarfare.G;
import com.ralroria.futuresoldieradvancedwarfare.TitleActivity;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.javolution.MathLib;

public class Helicopter extends CCSprite 
{
	int m_nType;
	int m_nLife;
	
	boolean m_bShoot;
	
	float m_fVel;

	float m_fHpBarWidth;
	float m_fHpBarHeight;
	
	CCSprite m_sprHpBar;
	
	TitleActivity m_activity;
	
	int m_nTick, m_nInitLife;
	
	public void initType(TitleActivity activity, int nType)
	{
		m_nType = nType;
		m_activity = activity;
		m_bShoot = false;
		m_nLife = 5;
		m_nInitLife = 5;
		m_nTick = 0;
		
		String strName = "helicopter0001.png";
		if(m_nType == 1)
			strName = "flight1.png";
		
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(strName);
		setTexture(texture);
		setTextureRect(0, 0, texture.getContentSize().width , texture.getContentSize().height, false);
		
		if(m_nType == 0)
			runAction(CCRepeatForever.action(GameLayer.sharedInstance().m_animHelicopter));
		else if(m_nType == 1)
			runAction(CCRepeatForever.action(GameLayer.sharedInstance().m_animFlight));
		
		float fY;
		// Type 1 picks one of five lanes 25 units apart; for example, random 2 gives
		// DEFAULT_HEIGHT - 100*SCALE_Y.
		fY = G.DEFAULT_HEIGHT - 60*G.SCALE_Y;
		if(m_nType == 1)
			fY = G.DEFAULT_HEIGHT - 50*G.SCALE_Y - MathLib.random(0, 4)*25*G.SCALE_Y;
		// Starts 40 units past the left screen edge, converted into draw-layer coordinates.
		setPosition(-40*G.SCALE_X - GameLayer.sharedInstance().m_drawLayer.getPosition().x, fY);
		m_fVel = 6.4f*G.SCALE_X;
		// Type 1 speed per tick is 4, 6, 8 or 10 times SCALE_X.
		if(m_nType == 1)
			m_fVel = 4f*G.SCALE_X + MathLib.random(0, 3)*2f*G.SCALE_X;
		
		int nDirection = 1;
		// Half the time the sprite starts past the right edge, flies left, and is mirrored through
		// a negative X scale.
		if(MathLib.random(0, 1) == 0)
		{
			nDirection = -1;
			setPosition(40*G.SCALE_X - GameLayer.sharedInstance().m_drawLayer.getPosition().x + G.DEFAULT_WIDTH, 
					fY);
			m_fVel *= -1;
		}
		setScaleX(getScaleX()*nDirection);
		
		setTag(22222);
		
		m_fHpBarWidth = getContentSize().width*getScaleX();
		m_fHpBarHeight = 5*G.SCALE_Y;
		
		m_sprHpBar = CCSprite.sprite("health.png");
		m_sprHpBar.setScaleX(m_fHpBarWidth/(m_sprHpBar.getScaleX()*m_sprHpBar.getContentSize().width));
		m_sprHpBar.setScaleY(m_fHpBarHeight/(m_sprHpBar.getScaleY()*m_sprHpBar.getContentSize().height));
		m_sprHpBar.setAnchorPoint(CGPoint.ccp(0.0f, 0.5f));
		m_sprHpBar.setPosition(0, -5*G.SCALE_Y);
		addChild(m_sprHpBar);
		
		// Stores the bar's unscaled size, so onTime can crop it in texture units while its scale
		// still stretches it.
		m_fHpBarWidth = m_sprHpBar.getContentSize().width;
		m_fHpBarHeight = m_sprHpBar.getContentSize().height;
		
		// When mirrored, the bar is shifted to the other edge of the content box.
		if(getScaleX() < 0)
			m_sprHpBar.setPosition(-getContentSize().width*getScaleX(), -5*G.SCALE_Y);
		
		// The enlargement comes after the bar is sized, so the bar, as a child, grows with it.
		setScaleX(getScaleX()*4);
		setScaleY(getScaleY()*4);
		
		schedule("onTime", 1/30f);
	}
	
	public void onTime(float dt)
	{
		// While paused or over, nothing moves, shoots or is checked.
		if(G.g_bGamePaused || G.g_bGameOver)
			return;
		
		m_nTick++;
		// At the scheduled rate, this plays roughly once per second.
		if(m_nTick%30 == 0)
		{
			if(m_nType == 0)
				m_activity.playSystemEffect(G.EFFECT_ID.E_COME_HELICOPTER);
			else
				m_activity.playSystemEffect(G.EFFECT_ID.E_COME_FLIGHTER);
		}
		
		// The width follows remaining life; for example, 3 of 5 crops the bar to 60%.
		m_sprHpBar.setTextureRect(0, 0, m_nLife*m_fHpBarWidth/m_nInitLife, m_fHpBarHeight, false);
		
		float fDelta = Math.abs(getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x - GameLayer.sharedInstance().m_hero.getPosition().x);
		// The threshold is re-rolled each tick, between 45 and 65 times SCALE_X, and m_bShoot
		// allows one bomb per sprite.
		if(fDelta < 40*G.SCALE_X + MathLib.random(1, 5)*5*G.SCALE_X && !m_bShoot)
		{
			// attacking
			m_bShoot = true;
			// The bomb goes on the draw layer, not on this sprite, so it isn't removed along with
			// this sprite.
			Bullet bullet = new Bullet("helicopter_bomb.png");
			GameLayer.sharedInstance().m_drawLayer.addChild(bullet);
			if(m_nType == 0)
				bullet.setTag(G.TAG.HELICOPTER_BOMB_TAG.ordinal() + 95);
			else
				bullet.setTag(G.TAG.FLIGHT_BOMB_TAG.ordinal() + 95);
			bullet.setPosition(getPosition());
			bullet.startBullet();
		}
		
		setPosition(getPosition().x + m_fVel, getPosition().y);
		
		// The removal margin of 60 is wider than the spawn offset of 40, so a new sprite isn't
		// flagged at once.
		if((getPosition().x < -60*G.SCALE_X - GameLayer.sharedInstance().m_drawLayer.getPosition().x) || 
				(getPosition().x > 60*G.SCALE_X - GameLayer.sharedInstance().m_drawLayer.getPosition().x + G.DEFAULT_WIDTH))
		{
			setTag(G.TAG.DELETED_TAG.ordinal() + 95);
		}
		
		checkHeroBulletAndMe();	
		
		// Removal is deferred to the end of the tick, whichever step set the deleted tag.
		if(getTag() == G.TAG.DELETED_TAG.ordinal() + 95)
		{
			unschedule("onTime");
			stopAllActions();
			removeFromParentAndCleanup(true);
			return;
		}
	}
	
	void checkHeroBulletAndMe() 
	{
		// Flights can't be damaged, and sprites already flagged for deletion skip the scan.
		if(m_nType == 1 || getTag() == G.TAG.DELETED_TAG.ordinal() + 95)
			return;
		
		Bullet bullet;
		for(CCNode node : GameLayer.sharedInstance().m_drawLayer.getChildren())
		{
			// Exact class match, so subclasses of Bullet are ignored.
			if(node.getClass() == Bullet.class)
			{
				bullet = (Bullet)node;
				if(bullet.getTag() == G.TAG.HERO_BULLET_TAG.ordinal() + 95)
				{
					// A box centred on the position; abs keeps the width positive for mirrored
					// sprites.
					CGRect rMe = CGRect.make(getPosition().x - getContentSize().width*Math.abs(getScaleX())/2, 
							getPosition().y - getContentSize().height*getScaleY()/2, 
							getContentSize().width*Math.abs(getScaleX()), getContentSize().height*getScaleY());
					
					if(CGRect.containsPoint(rMe, bullet.getPosition()))
					{
						// Damage depends on the gun index: 0 or 4 deals 1, 1 or 2 deals 5, 3 deals
						// 25, and any other deals none. With 5 life, one hit from guns 1 to 3
						// kills, while guns 0 and 4 need five hits.
						if(G.g_nSelectedGunIndex == 0 || G.g_nSelectedGunIndex == 4)
							m_nLife--;
						else if(G.g_nSelectedGunIndex == 1 || G.g_nSelectedGunIndex == 2)
							m_nLife -= 5;
						else if(G.g_nSelectedGunIndex == 3)
							m_nLife -= 25;
						
						// The hit bullet is marked deleted so it counts only once, however many
						// ticks it overlaps the helicopter.
						bullet.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
						// The kill awards 50 coins and saves, and returning leaves any remaining
						// bullets untouched.
						if(m_nLife <= 0)
						{
							m_activity.playSystemEffect(G.EFFECT_ID.E_BOSS_DIE);
							setTag(G.TAG.DELETED_TAG.ordinal() + 95);
							G.g_nCoin += 50;
							m_activity.saveSettings();
							return;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onExit()
    {
        super.onExit();
    }
}
