// Stand-in for the AndEngine GLES1 API, which no registry serves: kept by a particle system only.
package org.anddev.andengine.entity.particle.modifier;

public class AlphaModifier implements IParticleModifier {
	public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
	}
}
