/*
 * Stand-in for the cocos2d engine's CCNode (not the engine itself): the node tree with its
 * position, scale, rotation, anchor point, visibility, tag, z order and content size, plus each
 * node's timers and running actions, which CCDirector advances every frame. Nothing is drawn.
 */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.Selector;

public class CCNode {
	protected CGPoint position_ = CGPoint.zero();
	protected CGPoint anchorPoint_ = CGPoint.zero();
	protected CGSize contentSize_ = CGSize.make(0, 0);
	private float scaleX_ = 1;
	private float scaleY_ = 1;
	private float rotation_;
	private boolean visible_ = true;
	private int tag_ = -1;
	private int zOrder_;
	private boolean isRunning_;
	private CCNode parent_;
	private final List<CCNode> children_ = new ArrayList<CCNode>();
	private final Map<String, float[]> timers_ = new LinkedHashMap<String, float[]>();
	private final List<CCAction> actions_ = new ArrayList<CCAction>();

	public void setPosition(CGPoint position) {
		position_ = CGPoint.ccp(position.x, position.y);
	}

	public void setPosition(float x, float y) {
		position_ = CGPoint.ccp(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position_.x, position_.y);
	}

	public void setAnchorPoint(CGPoint anchorPoint) {
		anchorPoint_ = CGPoint.ccp(anchorPoint.x, anchorPoint.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_ = CGPoint.ccp(x, y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public void setScaleX(float scaleX) {
		scaleX_ = scaleX;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public void setScaleY(float scaleY) {
		scaleY_ = scaleY;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setRotation(float rotation) {
		rotation_ = rotation;
	}

	public float getRotation() {
		return rotation_;
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setTag(int tag) {
		tag_ = tag;
	}

	public int getTag() {
		return tag_;
	}

	public boolean isRunning() {
		return isRunning_;
	}

	/** A point of this node's own space (its content's bottom-left is 0,0) in screen pixels. */
	public CGPoint convertToWorldSpace(float x, float y) {
		for (CCNode node = this; node != null; node = node.parent_) {
			// Each step here scales and moves the point but leaves out rotation_, unlike cocos2d,
			// whose node-to-world transform also turns the point by each node's rotation.
			x = node.position_.x + node.scaleX_ * (x - node.anchorPoint_.x * node.contentSize_.width);
			y = node.position_.y + node.scaleY_ * (y - node.anchorPoint_.y * node.contentSize_.height);
		}
		return CGPoint.ccp(x, y);
	}

	// ---- children ----

	/** The node's own live child list, in z order. */
	public List<CCNode> getChildren() {
		return children_;
	}

	public void addChild(CCNode child) {
		addChild(child, child.zOrder_);
	}

	public void addChild(CCNode child, int z) {
		int index = children_.size();
		while (index > 0 && children_.get(index - 1).zOrder_ > z)
			index--;
		child.zOrder_ = z;
		child.parent_ = this;
		children_.add(index, child);
		if (isRunning_)
			child.onEnter();
	}

	public void addChild(CCNode child, int z, int tag) {
		child.setTag(tag);
		addChild(child, z);
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children_) {
			if (child.tag_ == tag)
				return child;
		}
		return null;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children_.remove(child))
			return;
		if (child.isRunning_)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent_ = null;
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		CCNode child = getChildByTag(tag);
		if (child != null)
			removeChild(child, cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children_))
			removeChild(child, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null)
			parent_.removeChild(this, cleanup);
	}

	/** Stops this node's timers and actions, and its children's, all the way down. */
	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.cleanup();
	}

	// ---- life cycle ----

	public void onEnter() {
		isRunning_ = true;
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onEnterTransitionDidFinish();
	}

	public void onExit() {
		isRunning_ = false;
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onExit();
	}

	public void visit(GL10 gl) {
		if (!visible_)
			return;
		draw(gl);
		for (CCNode child : children_)
			child.visit(gl);
	}

	public void draw(GL10 gl) {
	}

	// ---- timers: name -> {interval, elapsed} ----

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	/** Calls this node's public method selector(float dt) each time interval seconds have run. */
	public void schedule(String selector, float interval) {
		timers_.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers_.remove(selector);
	}

	public void unscheduleAllSelectors() {
		timers_.clear();
	}

	void tickTimers(float dt) {
		if (timers_.isEmpty())
			return;
		for (Map.Entry<String, float[]> entry : new ArrayList<Map.Entry<String, float[]>>(timers_.entrySet())) {
			float[] timer = entry.getValue();
			if (!isRunning_ || timers_.get(entry.getKey()) != timer)
				continue;
			timer[1] += dt;
			if (timer[1] >= timer[0]) {
				float elapsed = timer[1];
				// The time past the interval carries into the next period here, unlike cocos2d's
				// timer, which starts again from zero after each call. For example, a 0.5 s
				// interval after 0.6 s passes 0.6 to the selector and keeps 0.1.
				timer[1] -= timer[0];
				if (timer[1] >= timer[0])
					timer[1] = 0;
				Selector.perform(this, entry.getKey(), elapsed);
			}
		}
	}

	// ---- actions ----

	/** Runs its own unstarted copy of action, so one action object may run on several nodes. */
	public void runAction(CCAction action) {
		// cocos2d instead runs the very object passed in, not a copy, and returns it, while this
		// stub returns nothing.
		CCAction run = action.copy();
		run.startWithTarget(this);
		actions_.add(run);
	}

	public void stopAllActions() {
		actions_.clear();
	}

	void tickActions(float dt) {
		if (actions_.isEmpty())
			return;
		for (CCAction action : new ArrayList<CCAction>(actions_)) {
			if (!isRunning_ || !actions_.contains(action))
				continue;
			action.step(dt);
			if (action.isDone())
				actions_.remove(action);
		}
	}
}
