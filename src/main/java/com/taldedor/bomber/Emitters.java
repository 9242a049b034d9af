/*
 * Holds static helpers that put short particle effects on a scene; addExplode builds a burst,
 * attaches it to the scene's last layer and takes it away itself after EXPLODE_SECONDS through a
 * timer on the scene.
 */
package com.taldedor.bomber;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Particle effects.
 */
public class Emitters {
	private static final float EXPLODE_SECONDS = 0.5f;

	/** A short burst of the region's particles at (x, y) on the scene's top layer, taken away when it ends. */
	public static void addExplode(final float x, final float y, final TextureRegion region, final Scene scene) {
		// The emitter is a circle of radius 10 around (x, y), spawning 100 to 150 particles a
		// second with at most 60 alive at once.
		final ParticleSystem burst = new ParticleSystem(new CircleParticleEmitter(x, y, 10), 100, 150, 60, region);
		// x velocity -80 to 80 and y velocity -120 to -20, so with y growing downward the
		// particles fly up and spread sideways.
		burst.addParticleInitializer(new VelocityInitializer(-80, 80, -120, -20));
		// Fades from opaque to clear over the same half second each particle lives.
		burst.addParticleModifier(new AlphaModifier(1, 0, 0, EXPLODE_SECONDS));
		burst.addParticleModifier(new ExpireModifier(EXPLODE_SECONDS));
		final Entity layer = scene.getLastChild();
		layer.attachChild(burst);
		scene.registerUpdateHandler(new TimerHandler(EXPLODE_SECONDS, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Spawning stops before the burst is detached, and the handler unregisters itself
				// so it no longer sits on the scene.
				burst.setParticlesSpawnEnabled(false);
				layer.detachChild(burst);
				scene.unregisterUpdateHandler(pTimerHandler);
			}
		}));
	}
}
