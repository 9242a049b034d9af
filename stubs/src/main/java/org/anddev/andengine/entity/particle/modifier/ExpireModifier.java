// Stand-in for the AndEngine GLES1 API, which no registry serves: kept by a particle system only.
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
	public ExpireModifier(final float pLifeTime) {
	}
}
