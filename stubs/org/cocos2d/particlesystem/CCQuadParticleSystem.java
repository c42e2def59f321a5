/*
 * Stand-in for the cocos2d engine's CCQuadParticleSystem (not the engine itself): a node made from
 * a particle plist asset, which must exist; the particles are drawing.
 */
package org.cocos2d.particlesystem;

import java.io.IOException;

import org.cocos2d.nodes.CCDirector;

public class CCQuadParticleSystem extends CCParticleSystem {
	public static CCQuadParticleSystem particleWithFile(String plist) {
		try {
			CCDirector.sharedDirector().getActivity().getAssets().open(plist).close();
		} catch (IOException e) {
			throw new IllegalStateException("particle file " + plist + " can't be read", e);
		}
		return new CCQuadParticleSystem();
	}
}
