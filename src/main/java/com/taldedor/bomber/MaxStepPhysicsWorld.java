/*
 * Box2D physics world that advances the simulation on each engine update by the elapsed time,
 * capped at one fixed step of 1/stepsPerSecond seconds. A long frame therefore yields one capped
 * step, and the extra time is dropped, not carried over, so the simulation runs slower than real
 * time instead of taking a large step.
 */
package com.taldedor.bomber;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class MaxStepPhysicsWorld extends PhysicsWorld {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int STEPSPERSECOND_DEFAULT = 60;

	// ===========================================================
	// Fields
	// ===========================================================

	private final float mStepLength;

	// ===========================================================
	// Constructors
	// ===========================================================

	public MaxStepPhysicsWorld(final int pStepsPerSecond,
			final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		// At 60 steps per second this gives about 0.0167 s; passing 0 gives infinity, so no
		// elapsed time reaches the cap.
		this.mStepLength = 1 / (float) pStepsPerSecond;
	}

	public MaxStepPhysicsWorld(final int pStepsPerSecond,
			final Vector2 pGravity, final boolean pAllowSleep,
			final int pVelocityIterations, final int pPositionIterations) {
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		this.mStepLength = 1 / (float) pStepsPerSecond;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// Queued runnables run before the physics step, so bodies they change are included in this
		// step.
		this.mRunnableHandler.onUpdate(pSecondsElapsed);

		final float stepLength;
		// At 60 steps per second, a 0.05 s frame steps only 0.0167 s, while a 0.01 s frame steps
		// the full 0.01 s.
		if (pSecondsElapsed >= this.mStepLength) {
			stepLength = this.mStepLength;
		} else {
			stepLength = pSecondsElapsed;
		}
		this.mWorld.step(stepLength, this.mVelocityIterations,
				this.mPositionIterations);

		// Connectors receive the real elapsed time, not the capped step length.
		this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}
}
