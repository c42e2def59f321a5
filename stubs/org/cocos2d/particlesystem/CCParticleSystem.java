/*
 * Stand-in for the cocos2d engine's CCParticleSystem (not the engine itself): a node; the
 * particles are drawing.
 */
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;

public abstract class CCParticleSystem extends CCNode {
}
