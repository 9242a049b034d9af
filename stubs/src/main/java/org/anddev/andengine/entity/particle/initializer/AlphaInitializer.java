// Stand-in for the AndEngine GLES1 API, which no registry serves: kept by a particle system only.
package org.anddev.andengine.entity.particle.initializer;

public class AlphaInitializer implements IParticleInitializer {
	public AlphaInitializer(final float pAlpha) {
	}
}
