// Stand-in for the AndEngine GLES1 Box2D extension, which no registry serves: an update handler
// around the served gdx-box2d World. Each update runs what was posted, steps the world, then moves
// the connected shapes.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.runnable.RunnableHandler;

public class PhysicsWorld implements IUpdateHandler {
	protected final World mWorld;
	protected final RunnableHandler mRunnableHandler = new RunnableHandler();
	protected final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();
	protected int mVelocityIterations;
	protected int mPositionIterations;

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this(pGravity, pAllowSleep, 8, 8);
	}

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		this.mWorld = new World(pGravity, pAllowSleep);
		this.mVelocityIterations = pVelocityIterations;
		this.mPositionIterations = pPositionIterations;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mRunnableHandler.onUpdate(pSecondsElapsed);
		this.mWorld.step(pSecondsElapsed, this.mVelocityIterations, this.mPositionIterations);
		this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}

	/**
	 * This does nothing in this stub, so runnables that were posted but not yet run stay queued.
	 * AndEngine's PhysicsWorld resets its runnable handler here, which drops them.
	 */
	@Override
	public void reset() {
	}

	public void postRunnable(final Runnable pRunnable) { this.mRunnableHandler.postRunnable(pRunnable); }
	public void registerPhysicsConnector(final PhysicsConnector pConnector) { this.mPhysicsConnectorManager.add(pConnector); }
	public void clearPhysicsConnectors() { this.mPhysicsConnectorManager.clear(); }
	public void setContactListener(final ContactListener pListener) { this.mWorld.setContactListener(pListener); }
	public Body createBody(final BodyDef pBodyDef) { return this.mWorld.createBody(pBodyDef); }
	public void dispose() { this.mWorld.dispose(); }

	public Iterable<Body> getBodies() {
		final Array<Body> bodies = new Array<Body>();
		this.mWorld.getBodies(bodies);
		return bodies;
	}
}
