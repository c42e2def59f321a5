/*
 * Scrolls a looping backdrop built from four map images by drawing two of them side by side.
 * moveBackground shifts both by the given amount and, once one has scrolled fully off the left,
 * moves it two widths to the right and advances its image by two, so one slot alternates maps 1
 * and 3 and the other maps 2 and 4. draw positions and visits the two current sprites itself, as
 * they are never added as children.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import com.ralroria.futuresoldieradvancedwarfare.G;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class BackgroundManager extends CCLayer {

	private int BG_COUNT = 4;
	int m_nMapIndex = 0;
	
	boolean m_bBg1Changed = false;
	boolean m_bBg2Changed = false;
	
	public BackgroundManager() {
		m_sprBG = new CCSprite[BG_COUNT];
		
		for (int i = 0; i < BG_COUNT; i++) {
			String spriteName = String.format("map%d.png", i + 1);
			m_sprBG[i] = CCSprite.sprite(spriteName);
			m_sprBG[i].setScaleX(4);
			m_sprBG[i].setScaleY(4);
		}
		
		// One image's width after the 4x scale, less 10 scaled units so neighbours overlap
		// slightly. The positions hold right edges: the first image spans 0 to one width, the
		// second the next width.
		m_fOneBGSizeX = m_sprBG[0].getContentSize().width * m_sprBG[0].getScaleX() - 10 * G.SCALE_X;
		m_fBG1PosX = m_fOneBGSizeX;
		m_fBG2PosX = m_fOneBGSizeX * 2;
		
		m_nIndex1 = 0;
		m_nIndex2 = 1;
	}
	
	public boolean moveBackground(float nMovingScore) {
	
		m_fBG1PosX -= nMovingScore;
		m_fBG2PosX -= nMovingScore;
		
		// With a width of 1000, the first slot reaches 0 after 1000 units of scrolling and jumps
		// to 2000, just past the second, now at 1000. The else lets only one slot wrap per call.
		if ((m_fBG1PosX <= 0) && (!m_bBg1Changed)) {
			m_bBg1Changed = true;
			m_fBG1PosX += m_fOneBGSizeX * 2;
			changeBackground(0);
		}
		else if ((m_fBG2PosX <= 0) && (!m_bBg2Changed)) {
			m_bBg2Changed = true;
			m_fBG2PosX += m_fOneBGSizeX * 2;
			changeBackground(1);
		}
		
		return true;
	}
	
	public void changeBackground(int nSelect) {
		if (nSelect == 0) {
			m_bBg1Changed = false;
			m_nIndex1 += 2;
			m_nIndex1 %= BG_COUNT;
		}
		else {
			m_bBg2Changed = false;
			m_nIndex2 += 2;
			m_nIndex2 %= BG_COUNT;
		}
	}
	@Override
	public void draw(GL10 gl) {
		
		if (m_sprBG[m_nIndex1] != null) {
			CCSprite spr = m_sprBG[m_nIndex1];
			// Centered half a width left of its right edge and half its scaled height up, so its
			// bottom rests on y 0.
			spr.setPosition(CGPoint.ccp(m_fBG1PosX - m_fOneBGSizeX / 2, spr.getContentSize().height * spr.getScaleY() / 2));
			spr.visit(gl);
		}
		
		if (m_sprBG[m_nIndex2] != null) {
			CCSprite spr = m_sprBG[m_nIndex2];
			spr.setPosition(CGPoint.ccp(m_fBG2PosX - m_fOneBGSizeX / 2, spr.getContentSize().height * spr.getScaleY() / 2));
			spr.visit(gl);
		}
	}
	
	@Override
	public void onExit() {
		for (int i = 0; i < BG_COUNT; i++) {
			if (m_sprBG[i] != null) {
				m_sprBG[i] = null;
			}
		}
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
	int m_nIndex1;
	int m_nIndex2;
	
	float m_fOneBGSizeX;
	float m_fBG1PosX;
	float m_fBG2PosX;
	
	CCSprite[] m_sprBG;
	CCSprite m_sprBG2;
 }
