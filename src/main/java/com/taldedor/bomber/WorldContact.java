/*
 * Listens to Box2D contacts and acts only when one begins. A contact with a sensor goes to
 * sensorTouched in both orders, so which fixture is A does not matter, and handling stops there;
 * any other contact lets fire stuff burst and, with sound on, plays a hit sound. The other
 * callbacks do nothing.
 */
package com.taldedor.bomber;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

/**
 * The level's contacts: waypoints and teleports (sensors carrying their index or Teleporter), fire
 * stuff bursting, and the hit sounds.
 */
public class WorldContact implements ContactListener {
	private final ParticlyActivity mActivity;

	public WorldContact(final ParticlyActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void beginContact(final Contact contact) {
		final Body bodyA = contact.getFixtureA().getBody();
		final Body bodyB = contact.getFixtureB().getBody();
		// Sensor contacts skip bursting and sounds, so passing a waypoint or teleport is silent.
		if (contact.getFixtureA().isSensor() || contact.getFixtureB().isSensor()) {
			sensorTouched(bodyA, bodyB);
			sensorTouched(bodyB, bodyA);
			return;
		}
		burn(bodyA);
		burn(bodyB);
		if (mActivity.mSound) {
			// Touching a bad guy plays one voice sound chosen at random; otherwise the plain hit
			// plays only when both bodies are dynamic, so striking a static wall is silent.
			if (bodyA.getUserData() instanceof BadGuySprite || bodyB.getUserData() instanceof BadGuySprite) {
				ParticlyActivity.sHitVoiceSounds[mActivity.mRandom.nextInt(ParticlyActivity.sHitVoiceSounds.length)].play();
			} else if (bodyA.getType() == BodyType.DynamicBody && bodyB.getType() == BodyType.DynamicBody) {
				ParticlyActivity.sHitSound.play();
			}
		}
	}

	private void sensorTouched(final Body sensor, final Body body) {
		// Only dynamic bodies collect waypoints or teleport; in the mirrored call the sensor
		// itself is the body, and as a static body it stops here.
		if (body.getType() != BodyType.DynamicBody) {
			return;
		}
		if (sensor.getUserData() instanceof Integer) {
			mActivity.removeWaypoint((Integer) sensor.getUserData());
		} else if (sensor.getUserData() instanceof Teleporter) {
			final Vector2 target = mActivity.mPaths.get(((Teleporter) sensor.getUserData()).getTarget());
			// A body can't be moved inside the step, so it moves before the next one.
			mActivity.mPhysicsWorld.postRunnable(new Runnable() {
				@Override
				public void run() {
					// The target is stored in pixels, so it is converted to metres; the body keeps
					// its angle.
					body.setTransform(target.x / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
							target.y / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, body.getAngle());
				}
			});
		}
	}

	private void burn(final Body body) {
		if (body.getUserData() instanceof LinkedSprite) {
			final LinkedSprite stuff = (LinkedSprite) body.getUserData();
			// Any non-sensor contact of fire stuff, even with a wall, bursts it at the sprite's
			// centre.
			if (stuff.GetType() == Entities.TYPE_FIRE) {
				mActivity.ObjectExplode(stuff.getX() + stuff.getWidth() / 2, stuff.getY() + stuff.getHeight() / 2);
			}
		}
	}

	@Override
	public void endContact(final Contact contact) {
	}

	@Override
	public void preSolve(final Contact contact, final Manifold oldManifold) {
	}

	@Override
	public void postSolve(final Contact contact, final ContactImpulse impulse) {
	}
}
