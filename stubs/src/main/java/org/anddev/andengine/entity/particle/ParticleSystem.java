// Stand-in for the AndEngine GLES1 API, which no registry serves: keeps its spawn switch,
// initializers and modifiers. No particles are simulated or drawn.
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParticleSystem extends Entity {
	private boolean mParticlesSpawnEnabled = true;
	private final ArrayList<IParticleInitializer> mParticleInitializers = new ArrayList<IParticleInitializer>();
	private final ArrayList<IParticleModifier> mParticleModifiers = new ArrayList<IParticleModifier>();

	/**
	 * Every argument is ignored here. AndEngine's ParticleSystem uses the emitter, the spawn rate
	 * range, the particle limit and the texture region to spawn and draw particles.
	 */
	public ParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final TextureRegion pTextureRegion) {
	}

	public boolean isParticlesSpawnEnabled() { return this.mParticlesSpawnEnabled; }
	public void setParticlesSpawnEnabled(final boolean pEnabled) { this.mParticlesSpawnEnabled = pEnabled; }
	public void addParticleInitializer(final IParticleInitializer pInitializer) { this.mParticleInitializers.add(pInitializer); }
	public void addParticleModifier(final IParticleModifier pModifier) { this.mParticleModifiers.add(pModifier); }
	/**
	 * This is empty in this stub. AndEngine sets the GL blend factors used when drawing the
	 * particles.
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) { }
}
