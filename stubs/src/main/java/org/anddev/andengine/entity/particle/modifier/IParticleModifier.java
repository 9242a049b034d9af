// Stand-in for the AndEngine GLES1 API, which no registry serves: changes a particle over its life; kept only.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleModifier {
}
