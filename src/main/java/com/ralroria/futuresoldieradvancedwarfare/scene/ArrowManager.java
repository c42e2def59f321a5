/*
 * Runs an on-screen direction pad and jump button, keeping what is held in the five boolean flags.
 * Touch begin and move events go through processArrow, which maps each finger into design
 * coordinates, turns a finger inside the pad into an angle and then into one or two direction
 * flags, and sets jump for a finger on the jump box. Lifting a finger clears jump or the
 * directions, matched by box or by the pointer ids saved in processArrow. A 30 Hz timer shows the
 * active pad image while any direction is held.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import android.view.MotionEvent;

import com.ralroria.futuresoldieradvancedwarfare.G;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class ArrowManager extends CCLayer {

	CCSprite m_sprArrow;
	CCSprite m_sprJump;
	CCSprite m_sprJumpSel;
	CCSprite m_sprArrowDirection;
	
	CGRect m_rectArrow;
	
	//Button states 
	boolean m_bRight = false;
	boolean m_bLeft = false;
	boolean m_bUp = false;
	boolean m_bDown = false;
	boolean m_bJump = false;
	
	// The finger that last steered on the pad and the one that pressed jump, by pointer id
	int m_nArrowPointerId = -1;
	int m_nJumpPointerId = -1;
	
	/**
	 * Pi, used by getAngleInRect to turn the angle into degrees for the sector bounds in
	 * processArrow.
	 */
	float PI = G.PI;
	
	public ArrowManager() {
		this.isTouchEnabled_ = true;
		
		m_sprArrow = CCSprite.sprite("key_nml.png");
		addChild(m_sprArrow);
		
		m_sprJump = CCSprite.sprite("btnJump.png");
		addChild(m_sprJump);
		m_sprJump.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - 60 * G.SCALE_X, 170 * G.SCALE_Y));
		
		m_sprJumpSel = CCSprite.sprite("btnJump_sel.png");
		addChild(m_sprJumpSel);
		m_sprJumpSel.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - 60 * G.SCALE_X, 170 * G.SCALE_Y));
		m_sprJumpSel.setVisible(false);
		
		// The pad is a square 119 units wide at (20,120); its height also uses SCALE_X, so it
		// stays square when the two scales differ.
		m_rectArrow = CGRect.make(20 * G.SCALE_X, 120 * G.SCALE_Y, 119 * G.SCALE_X, 119 * G.SCALE_X);
		
		m_sprArrow.setPosition(CGPoint.ccp(m_rectArrow.origin.x + m_rectArrow.size.width / 2, m_rectArrow.origin.y + m_rectArrow.size.height / 2));
		m_sprArrowDirection = CCSprite.sprite("key_center.png");
		addChild(m_sprArrowDirection);
		// The knob starts at the pad center, the spot processUnTouchedArrow returns it to.
		m_sprArrowDirection.setPosition(m_sprArrow.getPosition());

	
		schedule("onTime", 0.033333333f); //30Hz
	}

	/**
	 * Only the pad image changes here; the flags are set by the touch handlers, so the image can
	 * trail a touch by up to one tick.
	 */
	public void onTime(float fDelta) {

		CCTexture2D texture;
		if ((m_bLeft || m_bRight || m_bDown || m_bUp) == true) {
			texture = CCTextureCache.sharedTextureCache().addImage("key_act.png");
		}
		else {
			texture = CCTextureCache.sharedTextureCache().addImage("key_nml.png");
		}
		m_sprArrow.setTexture(texture);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		processArrow(event);
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		int count = event.getPointerCount();
		
		// This is the jump button's on-screen box, built from its center position and scaled size.
		// Lifting the finger that pressed jump, or one inside the box, resets jump; lifting the
		// finger that steered, or one inside the pad, recenters the knob and clears all directions.
		CGRect rJump = CGRect.make(m_sprJump.getPosition().x - m_sprJump.getContentSize().width * m_sprJump.getScaleX() / 2,
								m_sprJump.getPosition().y - m_sprJump.getContentSize().height * m_sprJump.getScaleY() / 2,
								m_sprJump.getContentSize().width * m_sprJump.getScaleX(),
								m_sprJump.getContentSize().height * m_sprJump.getScaleY());
		
		for (int i = 0; i < count; i++) {
			// Only the finger being lifted ends what it held; the others are still down.
			if (i != event.getActionIndex()) continue;
			// Touch coordinates are window pixels with y growing downward, so y is flipped before
			// scaling into the design space of the rects: in a 480-pixel-high window a touch at y
			// 100 becomes 380.
			float S_X = G.DEFAULT_WIDTH / CCDirector.sharedDirector().winSize().width;
			float S_Y = G.DEFAULT_HEIGHT / CCDirector.sharedDirector().winSize().height;
			
			CGPoint point = CGPoint.ccp(event.getX(i) * S_X,  (CCDirector.sharedDirector().winSize().height - event.getY(i)) * S_Y);
			if (CGRect.containsPoint(rJump, point) == true || event.getPointerId(i) == m_nJumpPointerId) {
				initJumpButton();
			}
			
			if (CGRect.containsPoint(m_rectArrow, point) == true || event.getPointerId(i) == m_nArrowPointerId) {
				processUnTouchedArrow();
			}
		}
		
		return super.ccTouchesEnded(event);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		processArrow(event);
		
		return super.ccTouchesMoved(event);
	}
	
	public void processArrow(MotionEvent event) {
		
		int count = event.getPointerCount();
		
		CGRect rJump = CGRect.make(m_sprJump.getPosition().x - m_sprJump.getContentSize().width * m_sprJump.getScaleX() / 2,
									m_sprJump.getPosition().y - m_sprJump.getContentSize().height * m_sprJump.getScaleY() / 2,
									m_sprJump.getContentSize().width * m_sprJump.getScaleX(),
									m_sprJump.getContentSize().height * m_sprJump.getScaleY());
		
		// Every finger is checked, so one can steer while another holds jump; with two fingers in
		// the pad the last one processed sets the direction.
		for (int i = 0; i < count; i++) {
			float S_X = G.DEFAULT_WIDTH / CCDirector.sharedDirector().winSize().width;
			float S_Y = G.DEFAULT_HEIGHT / CCDirector.sharedDirector().winSize().height;
			
			CGPoint point = CGPoint.ccp(event.getX(i) * S_X,  (CCDirector.sharedDirector().winSize().height - event.getY(i)) * S_Y);
			if (CGRect.containsPoint(m_rectArrow, point) == true) {
				// Sectors in degrees: right -30 to 30, up 70 to 110, left 150 or more either way,
				// down -110 to -70, and each gap between sets two flags. For 50 the four single
				// tests clear their flags and the 30 to 70 test then sets right and up.
				float fAngle = getAngleInRect(m_rectArrow, point);
				if ((fAngle >= -30.0f) && (fAngle <= 30.0f)) m_bRight = true; else m_bRight = false;
				if ((fAngle > 70.0f) && (fAngle < 110.0f)) 	m_bUp = true; else m_bUp = false;
				if (((fAngle >= 150.0f) && (fAngle <= 210.0f)) || ((fAngle <= -150.0f) && (fAngle >= -210.0f))) 	
					m_bLeft = true; else m_bLeft = false;
				if ((fAngle < -70.0f) && (fAngle > -110.0f)) m_bDown = true; else m_bDown = false;
				
				if ((fAngle > 30.0f) && (fAngle <= 70.0f))	{ m_bRight = true;	m_bUp = true;  }
				if ((fAngle >= 110.0f) && (fAngle < 150.0f)) { m_bUp = true; m_bLeft = true; }
				if ((fAngle > -70.0f) && (fAngle <= -30.0f)) { m_bRight = true; m_bDown = true; }
				if ((fAngle > -150.0f) && (fAngle <= -110.0f)) { m_bDown = true; m_bLeft = true; }
				
				// The knob follows the finger anywhere in the pad, even at the center where no
				// flag is set.
				m_sprArrowDirection.setPosition(point);
				m_nArrowPointerId = event.getPointerId(i);
			}
			
			if (CGRect.containsPoint(rJump, point) == true) {
				m_bJump = true;
				m_nJumpPointerId = event.getPointerId(i);
				m_sprJumpSel.setVisible(true);
				m_sprJump.setVisible(false);
			}
		}
	}
	
	public void processUnTouchedArrow() {
		
		m_sprArrowDirection.setPosition(CGPoint.ccp(m_rectArrow.origin.x + m_rectArrow.size.width / 2, m_rectArrow.origin.y + m_rectArrow.size.height / 2));

		initDirection();
	}
	
	void initJumpButton() {
		m_bJump = false;
		m_sprJumpSel.setVisible(false);
		m_sprJump.setVisible(true);
	}
	
	public void initDirection() {
		m_bUp = false;
		m_bLeft = false;
		m_bRight = false;
		m_bDown = false;
	}
	
	/**
	 * Returns the direction of ptPos from the rect center, from -180 to 180, with 0 pointing right
	 * and positive values above: acos gives 0 to 180 and the sign of y picks the half. An offset
	 * of (10,10) gives 45, one of (0,-20) gives -90. At the exact center the division is 0/0, the
	 * result is NaN, and every sector test in processArrow fails.
	 */
	public float getAngleInRect(CGRect rect, CGPoint ptPos) {
		CGPoint ptLocal = CGPoint.make(ptPos.x - rect.origin.x - rect.size.width / 2, ptPos.y - rect.origin.y - rect.size.height / 2);
		float fAngle = (float)Math.acos(ptLocal.x / Math.sqrt(ptLocal.x * ptLocal.x + ptLocal.y * ptLocal.y));
		fAngle = fAngle * 180 / PI;
		if (ptLocal.y < 0) fAngle = -fAngle;
		return fAngle;
	}
	
	@Override
	public void onExit() {
		// The timer is stopped before the children are removed, so onTime no longer sets textures
		// on them.
		this.unscheduleAllSelectors();
		this.removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
