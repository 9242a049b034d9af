// Stand-in for the AndEngine GLES1 API, which no registry serves: sets up a new particle; kept only.
package org.anddev.andengine.entity.particle.initializer;

public interface IParticleInitializer {
}
