/*
 * Drives the player's soldier sprite: it builds per-weapon animations and shield overlays once,
 * switches animations on status changes, fires bullets into the shared GameLayer draw layer, and
 * each call to checkEnemy_BulletAndMe resolves at most one hit or pickup against that layer's
 * children. State is shared through G globals (selected gun, hero life) and
 * GameLayer.sharedInstance() (draw layer, arrow manager flags, bullet type, jump velocity). The
 * flags m_bStop, m_bThrowing and m_bHighlighted gate the public actions: status changes and firing
 * stop while thrown or stopped, and collision checks also pause during the 0.5 s highlight. Timed
 * effects use selectors that unschedule themselves, so each schedule fires once.
 */
package com.ralroria.futuresoldieradvancedwarfare.scene;

import com.ralroria.futuresoldieradvancedwarfare.G;
import com.ralroria.futuresoldieradvancedwarfare.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.javolution.MathLib;

/**
 * The hero's position is compared in screen space, while bullets, enemies and items live in the
 * scrolling draw layer, so the code adds or subtracts that layer's position when crossing between
 * the two.
 */
public class Hero extends CCSprite {
    /**
     * The status whose animation runs; setHeroStatus skips a status equal to it.
     */
    public int m_nStatus;
    /**
     * Built once by initAnimation for the gun selected at that time and reused on every status
     * change; setHeroStatus wraps them in a new CCRepeatForever or CCSequence each time.
     */
    CCAnimate   m_animRun1;
    CCAnimate   m_animRun2;
    CCAnimate   m_animRun3;
    CCAnimate   m_animJump;
    CCAnimate   m_animUp;
    CCAnimate   m_animLie;
    CCAnimate   m_animStand;
    CCAnimate   m_animShield;
    
    /**
     * Pickup shield overlay, a child anchored at its bottom-left corner so it sits on the hero's
     * origin; its visibility follows m_bShield.
     */
    CCSprite    m_sprShield;
    /**
     * One overlay per armour; activeEspecialShield shows entry i when m_bEspecialShield[i] is set.
     */
    CCSprite[]  m_sprEspecialShield = new CCSprite[G.ARMOUR_COUNT];

    /**
     * Set by flyHeroByBomb; while true, setHeroStatus, createBullet and checkEnemy_BulletAndMe all
     * return at once. Nothing in this class sets it back to false.
     */
    public     boolean        m_bThrowing;
    /**
     * True for 0.5 s after a hit (highLightHero until setVariable); checkEnemy_BulletAndMe returns
     * early meanwhile, so damage lands at most once per window and items are not collected either.
     */
    boolean                   m_bHighlighted;

    TitleActivity activity = null;

    /**
     * Blocks status changes, firing and collision checks while true; this class only initialises
     * it.
     */
    public            boolean                   m_bStop;
    /**
     * Pickup shield, on for 7 s: it skips enemy bullets and enemy contact but not boss contact.
     */
    boolean                   m_bShield;
    /**
     * Armour flags written by other code; any true entry skips enemy bullets and enemy contact,
     * and only entry 2 also skips boss contact.
     */
    public            boolean[]                  m_bEspecialShield = new boolean[G.ARMOUR_COUNT];
    public Hero(TitleActivity act){
        activity = act;
        
        m_bThrowing = false;
        m_bHighlighted = false;
        m_bShield = false;
        m_bStop = false;
        m_bEspecialShield[0] = false;
        m_bEspecialShield[1] = false;
        m_bEspecialShield[2] = false;

        // A temporary sprite lends its texture and rect, so the hero shows this gun-1 frame until
        // setHeroStatus starts an animation.
        CCSprite defaultSprite = CCSprite.sprite("hero1_run2_2.png");
        this.setTexture(defaultSprite.getTexture());
        this.setTextureRect(defaultSprite.getTextureRect());
        initAnimation();
    }

    /**
     * Frame names embed G.g_nSelectedGunIndex + 1, e.g. index 0 gives hero1_run1_1.png to
     * hero1_run1_6.png, so the gun must be chosen before a Hero is built. Each call creates new
     * animations and adds a new set of shield sprites as children.
     */
    public void initAnimation(){
        CCAnimation animation;
        //running motion
        animation = CCAnimation.animation("run1");
        for(int i = 0; i < 6; i ++){
            animation.addFrame(String.format("hero%d_run1_%d.png", G.g_nSelectedGunIndex + 1, i + 1));
        }
        // Six frames over 0.5 s, about 83 ms each; restore is false, so the last frame stays shown
        // when the action ends.
        m_animRun1 = CCAnimate.action(0.5f, animation, false);
        animation = CCAnimation.animation("run2");
        for(int i = 0; i < 6; i ++){
            animation.addFrame(String.format("hero%d_run2_%d.png", G.g_nSelectedGunIndex + 1, i + 1));
        }
        m_animRun2 = CCAnimate.action(0.5f, animation, false);
        animation = CCAnimation.animation("run3");
        for(int i = 0; i < 6; i ++){
            animation.addFrame(String.format("hero%d_run3_%d.png", G.g_nSelectedGunIndex + 1, i + 1));
        }
        m_animRun3 = CCAnimate.action(0.5f, animation, false);
        animation = CCAnimation.animation("up");
        animation.addFrame(String.format("hero%d_up.png", G.g_nSelectedGunIndex + 1));
        // A single frame held for 1.1 s, looped by setHeroStatus to keep a still pose.
        m_animUp = CCAnimate.action(1.1f, animation, false);

        animation = CCAnimation.animation("jump");
        for(int i = 0; i < 5; i ++){
            animation.addFrame(String.format("hero%d_jump%d.png", G.g_nSelectedGunIndex + 1, i + 1));
        }
        // Five frames over 0.8 s; setHeroStatus plays this once, not looped, and then calls
        // onEndJump.
        m_animJump = CCAnimate.action(0.8f, animation, false);
        animation = CCAnimation.animation("lie");
        animation.addFrame(String.format("hero%d_lie.png", G.g_nSelectedGunIndex + 1));
        m_animLie = CCAnimate.action(1.1f, animation, false);
        
        animation = CCAnimation.animation("lie");
        animation.addFrame(String.format("hero%d_stand.png", G.g_nSelectedGunIndex + 1));
        m_animStand = CCAnimate.action(1.1f, animation, false);

        animation = CCAnimation.animation("shield");
        for(int i = 0; i < 3; i ++){
            animation.addFrame(String.format("shield%d.png", i + 1));
        }
        m_animShield = CCAnimate.action(0.5f, animation, false);
        m_sprShield = CCSprite.sprite("shield1.png");
        // The overlay animates forever from creation; showing or hiding it only toggles
        // visibility.
        m_sprShield.runAction(CCRepeatForever.action(m_animShield));
        m_sprShield.setAnchorPoint(CGPoint.ccp(0, 0));
        m_sprShield.setVisible(false);
        addChild(m_sprShield);

        // Overlay i uses frames shield(i+1)_1 to _3, e.g. armour index 0 uses shield1_1.png to
        // shield1_3.png.
        for(int i = 0; i < G.ARMOUR_COUNT; i ++){
            animation = CCAnimation.animation(String.format("armour%d", i + 1));
            for(int j = 0; j < 3; j ++){
                animation.addFrame(String.format("shield%d_%d.png", i + 1, j + 1));
            }
            CCAnimate actionShield = CCAnimate.action(0.5f, animation, false);
            m_sprEspecialShield[i] = CCSprite.sprite("shield1_1.png");
            m_sprEspecialShield[i].runAction(CCRepeatForever.action(actionShield));
            m_sprEspecialShield[i].setAnchorPoint(0, 0);
            m_sprEspecialShield[i].setVisible(false);
            addChild(m_sprEspecialShield[i]);
        }
    }
    /**
     * Only shows overlays whose flag is set and never hides one; resetEspecialShield hides them
     * all without clearing the flags, so protection follows m_bEspecialShield, not visibility.
     */
    public void activeEspecialShield(){
        for(int i = 0; i < G.ARMOUR_COUNT; i ++){
            if(m_bEspecialShield[i])
                m_sprEspecialShield[i].setVisible(true);
        }
    }
    public void resetEspecialShield(){
        for(int i = 0; i < G.ARMOUR_COUNT; i ++){
            if(m_sprEspecialShield[i].getVisible())
                m_sprEspecialShield[i].setVisible(false);
        }
    }
    public int getHeroStatus(){
        return m_nStatus;
    }
    public void setHeroStatus(int nStatus){
        // m_nStatus starts at 0, so a first request for the status with ordinal 0 is skipped; the
        // equality test also keeps a running loop from restarting on repeated calls.
        if(m_nStatus == nStatus || m_bStop || m_bThrowing) return;
        // Stopping first drops the previous loop or a jump in progress, including its pending
        // onEndJump callback.
        stopAllActions();
        if(nStatus == G.HERO_STATUS.HERO_RUN1.ordinal()){
            this.runAction(CCRepeatForever.action(m_animRun1));
        }else if(nStatus == G.HERO_STATUS.HERO_RUN2.ordinal()){
            this.runAction(CCRepeatForever.action(m_animRun2));
        }else if(nStatus == G.HERO_STATUS.HERO_RUN3.ordinal()){
            this.runAction(CCRepeatForever.action(m_animRun3));
        }else if(nStatus == G.HERO_STATUS.HERO_JUMP.ordinal()) {
            // The jump plays once; the callback then asks for stand, which passes the equality
            // guard because m_nStatus is still the jump status.
            this.runAction(CCSequence.actions(m_animJump, CCCallFuncN.action(this, "onEndJump")));

        }else if(nStatus == G.HERO_STATUS.HERO_UP.ordinal()){
            this.runAction(CCRepeatForever.action(m_animUp));
        }else if(nStatus == G.HERO_STATUS.HERO_STAND.ordinal()){
            this.runAction(CCRepeatForever.action(m_animStand));
        }else if(nStatus == G.HERO_STATUS.HERO_LIE.ordinal()){
            this.runAction(CCRepeatForever.action(m_animLie));
        }
        // Recorded even when nStatus matches no branch, in which case the hero is left with no
        // animation running.
        m_nStatus = nStatus;
    }
    public void onEndJump(Object sender){
        setHeroStatus(G.HERO_STATUS.HERO_STAND.ordinal());
    }
    /**
     * Spawns one volley into the draw layer, aimed by the arrow manager's direction flags; the
     * three-bullet type gives 3 bullets 10° apart, and gun index 4 overrides that with 10 bullets
     * 2° apart.
     */
    public void createBullet(){
        if(m_bThrowing || m_bStop) return;

        float fOffsetAngle = 0;
        int nBulletCount = 1;
        if(GameLayer.sharedInstance().m_nHeroBulletType == G.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal()){
            activity.playSystemEffect(G.EFFECT_ID.E_HERO_SHOOT);
            nBulletCount = 3;
            fOffsetAngle = 10.0f;
        }else {
            // With the three-bullet type E_HERO_SHOOT plays; otherwise gun 0 plays
            // E_HERO_3BULLET_SHOOT. Guns 1 to 4 add their own effect in either case.
            if (G.g_nSelectedGunIndex == 0)
                activity.playSystemEffect(G.EFFECT_ID.E_HERO_3BULLET_SHOOT);
        }

        if(G.g_nSelectedGunIndex == 1)
            activity.playSystemEffect(G.EFFECT_ID.E_WEAPON2);

        if(G.g_nSelectedGunIndex == 2)
            activity.playSystemEffect(G.EFFECT_ID.E_WEAPON3);

        if(G.g_nSelectedGunIndex == 3)
            activity.playSystemEffect(G.EFFECT_ID.E_WEAPON4);

        if(G.g_nSelectedGunIndex == 4)
            activity.playSystemEffect(G.EFFECT_ID.E_WEAPON5);

        if(G.g_nSelectedGunIndex == 4) {
            nBulletCount = 10;
            fOffsetAngle = 2.0f;
        }

        for(int i = 0; i < nBulletCount; i ++) {
            Bullet bul = new Bullet(String.format("hero%d_bullet.png", G.g_nSelectedGunIndex + 1));
            GameLayer.sharedInstance().m_drawLayer.addChild(bul);
            // The hero position is screen space, so subtracting the draw layer's x puts the bullet
            // in layer coordinates; 52 scaled units lift it to muzzle height.
            bul.setPosition(CGPoint.ccp(getPosition().x - GameLayer.sharedInstance().m_drawLayer.getPosition().x, getPosition().y + 52 * G.SCALE_Y));
            CGPoint ptOffset = CGPoint.zero();

            // Diagonals are tested before single directions, so down plus right wins over down or
            // right alone; with no direction held the bullet follows the facing given by the sign
            // of scaleX.
            if (GameLayer.sharedInstance().m_arrManager.m_bDown && GameLayer.sharedInstance().m_arrManager.m_bRight) {
                bul.setRotation(30);
                ptOffset = CGPoint.ccp(13 * G.SCALE_X, -25 * G.SCALE_Y);
            } else if (GameLayer.sharedInstance().m_arrManager.m_bUp && GameLayer.sharedInstance().m_arrManager.m_bRight) {
                bul.setRotation(-30);
                ptOffset = CGPoint.ccp(13 * G.SCALE_X, 25 * G.SCALE_Y);
            } else if (GameLayer.sharedInstance().m_arrManager.m_bDown && GameLayer.sharedInstance().m_arrManager.m_bLeft) {
                bul.setRotation(150);
                ptOffset = CGPoint.ccp(-13 * G.SCALE_X, -25 * G.SCALE_Y);
            } else if (GameLayer.sharedInstance().m_arrManager.m_bUp && GameLayer.sharedInstance().m_arrManager.m_bLeft) {
                bul.setRotation(-150);
                ptOffset = CGPoint.ccp(-13 * G.SCALE_X, 25 * G.SCALE_Y);
            } else if (GameLayer.sharedInstance().m_arrManager.m_bDown) {
                if (getScaleX() > 0) {
                    // Down alone still fires horizontally along the facing, but from a point 43
                    // scaled units forward and 35 lower.
                    ptOffset = CGPoint.ccp(43 * G.SCALE_X, -35 * G.SCALE_Y);
                    bul.setRotation(0);
                } else {
                    ptOffset = CGPoint.ccp(-43 * G.SCALE_X, -35 * G.SCALE_Y);
                    bul.setRotation(180);
                }
            } else if (GameLayer.sharedInstance().m_arrManager.m_bLeft) {
                bul.setRotation(180);
                ptOffset = CGPoint.ccp(-13 * G.SCALE_X, 0);
            } else if (GameLayer.sharedInstance().m_arrManager.m_bRight) {
                bul.setRotation(0);
                ptOffset = CGPoint.ccp(13 * G.SCALE_X, 0);
            } else if (GameLayer.sharedInstance().m_arrManager.m_bUp) {
                bul.setRotation(-90);
                ptOffset = CGPoint.ccp(0, 25 * G.SCALE_Y);
            } else {
                if (getScaleX() > 0) {
                    bul.setRotation(0);
                } else {
                    bul.setRotation(180);
                }
            }
            // Fans the volley around the base angle: 3 bullets at 10° get -10, 0, +10; 10 bullets
            // at 2° get -10 up to +8, since nBulletCount / 2 is integer division.
            bul.setRotation(bul.getRotation() - (nBulletCount / 2) * fOffsetAngle + i * fOffsetAngle);

            bul.setPosition(CGPoint.ccpAdd(bul.getPosition(), ptOffset));
            // Tags carry an offset of 95 over the TAG ordinal; checkEnemy_BulletAndMe compares
            // tags in the same form.
            bul.setTag(G.TAG.HERO_BULLET_TAG.ordinal() + 95);
            // The 0.6 factor multiplies whatever scale the Bullet constructor left.
            bul.setScaleX(bul.getScaleX() * 0.6f);
            bul.setScaleY(bul.getScaleY() * 0.6f);


            //bullet shoot
            bul.startBullet();
        }
    }

    /**
     * Checks in order enemy bullet hit (-2 life), enemy contact (-3), boss contact (-10), then
     * item pickup; each success returns, so a hit in one call delays any pickup to a later call.
     */
    public void checkEnemy_BulletAndMe(){
        if(m_bHighlighted || m_bThrowing || m_bStop) return;

        //check enemy's bullet and me
        if(!m_bShield) {
            CCLayer drawLayer = GameLayer.sharedInstance().m_drawLayer;
            List<CCNode> list = drawLayer.getChildren();
            if(list == null) return;
            for (CCNode someBullet : drawLayer.getChildren()) {
                if(someBullet.getClass() == Bullet.class &&
                        (someBullet.getTag() == G.TAG.ENEMY_BULLET_TAG.ordinal() + 95 || someBullet.getTag() == G.TAG.GRENADE_TAG.ordinal() + 95)){
                    // Past the outer filter only tags 97 and 98 survive the range test, and any
                    // armour flag skips every bullet.
                    if (m_bShield || m_bEspecialShield[0] || m_bEspecialShield[1] || m_bEspecialShield[2] || (someBullet.getTag() == G.TAG.BOSS_BULLET_TAG.ordinal() + 95 && m_bEspecialShield[2]) || someBullet.getTag() <= 96 || someBullet.getTag() >= 99)
                        continue;
                    // The hero's rect starts at its position, so the check assumes a bottom-left
                    // anchor; the width ignores the sign of scaleX, so facing left keeps the box.
                    CGRect rMe = CGRect.make(getPosition().x, getPosition().y, getContentSize().width * Math.abs(getScaleX()), getContentSize().height * getScaleY());
                    // Bullet positions are in layer coordinates, so adding the layer position
                    // compares them in screen space; only the bullet's point is tested, not its
                    // size.
                    if(CGRect.containsPoint(rMe, CGPoint.ccpAdd(someBullet.getPosition(), GameLayer.sharedInstance().m_drawLayer.getPosition()))){
                        // Retagging the bullet as deleted keeps later passes from hitting with it,
                        // since it no longer matches the bullet tags.
                        someBullet.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
                        highLightHero();
                        G.g_nHeroLife -= 2;
                        return;
                    }
                }
            }
        }
        //check enemy and me
        if(!m_bShield && !m_bEspecialShield[0] && !m_bEspecialShield[1] && !m_bEspecialShield[2]){
            for (CCNode someEnemy : GameLayer.sharedInstance().m_drawLayer.getChildren()) {
                if(someEnemy.getClass() == Enemy.class){
                    // A deleted enemy does no contact damage.
                    if (someEnemy.getTag() == G.TAG.DELETED_TAG.ordinal() + 95){
                        continue;
                    }
                    // Only enemies tagged 50, 51 or 52 deal contact damage.
                    if(someEnemy.getTag() < 50 || someEnemy.getTag() >= 53) continue;
                    CGRect rMe = CGRect.make(getPosition().x, getPosition().y, getContentSize().width * Math.abs(getScaleX()), getContentSize().height * getScaleY());
                    // The enemy rect starts at its layer position shifted into screen space on
                    // both axes, i.e. a bottom-left anchor.
                    CGRect rEnemy = CGRect.make(someEnemy.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x,
                            someEnemy.getPosition().y + GameLayer.sharedInstance().m_drawLayer.getPosition().y,
                            someEnemy.getContentSize().width * someEnemy.getScaleX(),
                            someEnemy.getContentSize().height * someEnemy.getScaleY());
                    if (CGRect.intersects(rMe, rEnemy)) {
                        highLightHero();
                        G.g_nHeroLife -= 3;
                        return;
                    }
                }
            }
        }
        // Only armour 2 guards against the boss; the pickup shield and armours 0 and 1 do not.
        if(!m_bEspecialShield[2]){
            for(CCNode someBoss : GameLayer.sharedInstance().m_drawLayer.getChildren()){
                if(someBoss.getClass() == Boss.class){
                    // A deleted boss does no contact damage.
                    if (someBoss.getTag() == G.TAG.DELETED_TAG.ordinal() + 95){
                        continue;
                    }
                    // Only a boss tagged 1000 deals contact damage.
                    if(someBoss.getTag() != 1000) continue;
                    CGRect rMe = CGRect.make(getPosition().x, getPosition().y, getContentSize().width * Math.abs(getScaleX()), getContentSize().height * getScaleY());
                    // The boss rect is centred on its position, half its scaled size each way, and
                    // uses that position as it stands.
                    CGRect rEnemy = CGRect.make(someBoss.getPosition().x - someBoss.getContentSize().width * someBoss.getScaleX() / 2,
                            someBoss.getPosition().y - someBoss.getContentSize().height * someBoss.getScaleY() / 2,
                            someBoss.getContentSize().width * someBoss.getScaleX(),
                            someBoss.getContentSize().height * someBoss.getScaleY());
                    if (CGRect.intersects(rMe, rEnemy)) {
                        highLightHero();
                        G.g_nHeroLife -= 10;
                        return;
                    }
                }
            }
        }
        //check item and me
        for (CCNode someItem : GameLayer.sharedInstance().m_drawLayer.getChildren()) {
            if(someItem.getClass() == Item.class){
                // Item tags run 40 to 44, i.e. ITEM_TAG ordinal plus 40, the form the branches
                // below compare.
                if(someItem.getTag() < 40 || someItem.getTag() > 44) continue;
                // Unlike the damage checks, this rect is centred horizontally on the hero; item
                // rects likewise centre on the item's x with their bottom at its y.
                CGRect rMe = CGRect.make(getPosition().x - getContentSize().width * Math.abs(getScaleX()) / 2, getPosition().y, getContentSize().width * Math.abs(getScaleX()), getContentSize().height * getScaleY());
                CGRect rItem = CGRect.make(someItem.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x - someItem.getContentSize().width * someItem.getScaleX() / 2,
                        someItem.getPosition().y + GameLayer.sharedInstance().m_drawLayer.getPosition().y,
                        someItem.getContentSize().width * someItem.getScaleX(),
                        someItem.getContentSize().height * someItem.getScaleY());

                if (CGRect.intersects(rMe, rItem)) {
                    if(someItem.getTag() == G.ITEM_TAG.SHIELD_ITEM_TAG.ordinal() + 40){
                        activity.playSystemEffect(G.EFFECT_ID.E_SHIELD_ACTIVE);
                        m_bShield = true;
                        m_sprShield.setVisible(true);
                        // resetShield unschedules itself, so the shield ends once, after 7 s.
                        schedule("resetShield", 7.0f);
                    }else if(someItem.getTag() == G.ITEM_TAG.BULLET_UPGRADE_ITEM_TAG.ordinal() + 40){
                        activity.playSystemEffect(G.EFFECT_ID.E_EAT_ITEM);
                        GameLayer.sharedInstance().m_nHeroBulletType++;
                        // Each upgrade steps the type by one and clamps it at the three-bullet
                        // type.
                        if(GameLayer.sharedInstance().m_nHeroBulletType >= G.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal())
                            GameLayer.sharedInstance().m_nHeroBulletType = G.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal();
                    }else if(someItem.getTag() == G.ITEM_TAG.BOMB_ITEM_TAG.ordinal() + 40){
                        activity.playSystemEffect(G.EFFECT_ID.E_EAT_ITEM);
                        // iterate over a copy, explosions are added to the same layer
                        for(CCNode someEnemy : new ArrayList<CCNode>(GameLayer.sharedInstance().m_drawLayer.getChildren())){
                            if(someEnemy.getClass() == Enemy.class){
                                if(someEnemy.getTag() == G.TAG.DELETED_TAG.ordinal() + 95) continue;
                                // Retagging as deleted lets the contact checks skip the enemy and
                                // keeps a later bomb from exploding it again.
                                someEnemy.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
                                // Each enemy gets its own explosion sprite, starting on frame
                                // effect31 and raised half the enemy's scaled height; frames
                                // effect31 to effect36 run in 0.2 s in total, then GameLayer's
                                // onEndExplosion receives the sprite.
                                CCSprite spr = CCSprite.sprite("effect31-ipad3", true);
                                GameLayer.sharedInstance().m_drawLayer.addChild(spr);
                                spr.setPosition(CGPoint.ccpAdd(someEnemy.getPosition(), CGPoint.ccp(0, someEnemy.getContentSize().height * someEnemy.getScaleY() / 2)));
                                CCAnimation animation = CCAnimation.animation("enemyDieAnimation");
                                for(int i = 0; i < 6; i ++){
                                    CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("effect3%d-ipad3", i + 1));
                                    animation.addFrame(sf);
                                }
                                CCAnimate ani = CCAnimate.action(0.2f, animation, false);
                                spr.runAction(CCSequence.actions(ani, CCCallFuncN.action(GameLayer.sharedInstance(), "onEndExplosion")));
                            }
                        }
                    }else if(someItem.getTag() == G.ITEM_TAG.LIFE_ITEMT_TAG.ordinal() + 40){
                        activity.playSystemEffect(G.EFFECT_ID.E_EAT_ITEM);
                        // Heals 30 and caps at 100, e.g. 85 becomes 115 and is clamped to 100.
                        G.g_nHeroLife += 30;
                        if(G.g_nHeroLife > 100)
                            G.g_nHeroLife = 100;
                    }
                    // Any matched item is consumed, even an in-range tag that no branch handles.
                    someItem.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
                    return;
                }
            }
        }
    }
    /**
     * Removes the given node from the hero's own children, with cleanup.
     */
    public void onEndExplosion(CCNode o){
        this.removeChild(o, true);
    }
    public void resetShield(float interval){
        // Unscheduling first makes this a one-shot timer.
        unschedule("resetShield");
        m_bShield = false;
        m_sprShield.setVisible(false);
    }
    public void highLightHero(){
        m_bHighlighted = true;
        // Starts the 0.5 s grace window; setVariable ends it and unschedules itself.
        this.schedule("setVariable", 0.5f);
    }
    public void restoreColor(Object o){
    }
    public void setVariable(float interval){
        unschedule("setVariable");
        m_bHighlighted = false;
    }
    /**
     * Throwing effect of Hero when a bomb hits him
     */
    public void flyHeroByBomb(){
        // Skipped while already thrown or under the pickup shield; once set, m_bThrowing freezes
        // status, firing and collisions.
        if(m_bThrowing || m_bShield) return;
        m_bThrowing = true;
        //throw effect
        int nDirection = 1;
        // MathLib.random(0, 1) includes both ends, so either direction comes up about half the
        // time.
        if(MathLib.random(0, 1) == 0)
            nDirection = -1;


        // Horizontal speed is (5 + 0.6·r) scaled units with r in 1..4, i.e. 5.6 to 7.4, signed by
        // direction; vertical is (17 + 2·r) with r in 1..3, i.e. 19 to 23.
        GameLayer.sharedInstance().m_ptHeroJumpVel = CGPoint.ccp((G.SCALE_X * 5 + MathLib.random(1, 4) * G.SCALE_X * 0.6f) * nDirection, G.SCALE_Y * 17 + MathLib.random(1, 3) * G.SCALE_Y * 2);
        // The centre anchor differs from the bottom-left one the collision rects assume, but those
        // checks are already off while m_bThrowing holds.
        setAnchorPoint(0.5f, 0.5f);
        // Stops any status animation; setHeroStatus cannot start another while m_bThrowing holds.
        stopAllActions();
    }
    @Override
    public void onExit(){
        stopAllActions();
        // Removing children with cleanup stops the shield overlays' endless animations before
        // unused textures are purged.
        removeAllChildren(true);
        CCTextureCache.sharedTextureCache().removeUnusedTextures();

        super.onExit();
    }
}
