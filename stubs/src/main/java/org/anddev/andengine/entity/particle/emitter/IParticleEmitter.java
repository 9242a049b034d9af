// Stand-in for the AndEngine GLES1 API, which no registry serves: where particles would start.
package org.anddev.andengine.entity.particle.emitter;

public interface IParticleEmitter {
}
