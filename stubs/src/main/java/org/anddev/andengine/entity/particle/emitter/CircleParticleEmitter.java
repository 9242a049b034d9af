// Stand-in for the AndEngine GLES1 API, which no registry serves: a circle particles would start in.
package org.anddev.andengine.entity.particle.emitter;

public class CircleParticleEmitter implements IParticleEmitter {
	public CircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
	}
}
