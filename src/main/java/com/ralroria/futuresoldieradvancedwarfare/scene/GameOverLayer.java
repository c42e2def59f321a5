/*
 * Builds the game-over screen, which shows a background, a panel, the best distance so far, a
 * replay button and an exit button. scene() shows an interstitial ad, then wraps a new layer in a
 * scene. The constructor asks the app to open an ad, then draws. drawScene reads the finished run
 * from GameLayer.sharedInstance(), so that instance must still hold the last run when this screen
 * is built. Leaving the layer clears the global game-over flag.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.ralroria.futuresoldieradvancedwarfare.BaseActivity;
import com.ralroria.futuresoldieradvancedwarfare.BaseLayer;
import com.ralroria.futuresoldieradvancedwarfare.G;
import com.ralroria.futuresoldieradvancedwarfare.TitleActivity;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class GameOverLayer extends BaseLayer {
	
	long m_tick;
	
	boolean again = false;
	
	
	public GameOverLayer(Activity activity) {
		super(activity);
		
		TitleActivity.app.openAd();	
		drawScene();	
	}

	/**
	 * Builds the scene that is handed to the director; the ad call runs before the layer is
	 * created.
	 */
	public static CCScene scene(BaseActivity activity) 
	{
		CCScene scene = CCScene.node();
		
		
		  Chartboost.sharedChartboost().showInterstitial();
		GameOverLayer layer = new GameOverLayer(activity);
		scene.addChild(layer);
		return scene;
	}
	
	public void drawScene()
	{
		CCSprite sprite = CCSprite.sprite("mainmenu_bg.jpg");
		sprite.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(sprite);

		CCSprite sprBg = CCSprite.sprite("gameover_bg.png");
		sprBg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(sprBg);	
		
		// Strict comparison, and the cast truncates. For example, with a best of 120 and a run of
		// 120.7, the best is set to 120 again and saved.
		if(G.g_nBestDistance < GameLayer.sharedInstance().m_fDistance)
		{
			G.g_nBestDistance = (int)(GameLayer.sharedInstance().m_fDistance);
			activity.saveSettings();
		}
	
		// %d needs an int, which g_nBestDistance is; the font size scales with the screen width
		// factor.
		CCLabel lblBestDistance = CCLabel.makeLabel(String.format("Best Distance : %d", G.g_nBestDistance), "Crass.ttf", 10*G.SCALE_X);
		addChild(lblBestDistance);
		lblBestDistance.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, 168*G.SCALE_Y));
		
		// The selector is looked up by method name, so renaming onReplay or onBack silently breaks
		// its button.
		CCMenuItem btnReplayItem = CCMenuItemImage.item("btnReplay.png", "btnReplay.png", this, "onReplay");	
		CCMenu btnReplay = CCMenu.menu(btnReplayItem);
		btnReplay.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, 130*G.SCALE_Y));
		addChild(btnReplay);
		
		CCMenuItem btnExitItem = CCMenuItemImage.item("btnExit.png", "btnExit.png", this, "onBack");	
		CCMenu btnExit = CCMenu.menu(btnExitItem);
		btnExit.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, 100*G.SCALE_Y));
		addChild(btnExit);
	}
	
    public void onReplay(Object sender)
	{
    	activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
    	activity.m_pSoundEngine.unmute();
		// Replay fades in 0.3 s to LoadScene, while exit fades more slowly to the main menu.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.3f, LoadScene.scene(activity)));
	}
    
    public void onBack(Object sender)
	{
    	activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
    	activity.m_pSoundEngine.unmute();
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, MainViewLayer.scene(activity)));
	}
	
    @Override
    public void onExit()
    {	
    	// Helicopter.onTime returns early while g_bGameOver is set, so clearing it here lets the
    	// next run tick.
    	G.g_bGameOver = false;
    	super.onExit();
    }	
}
