/*
 * Turns each object of a TMX map into game state on the activity: its type string picks a wall,
 * the good or bad guy, the bomb counts, a waypoint, a named point, a teleport or, failing those, a
 * stuff object with a tile image. Bodies are built in the activity's physics world, shapes tied to
 * them through connect, and each object is recorded in the activity's lists and maps that the
 * contact listener and game logic read. The scene must already have at least two children, since
 * everything visible goes on child 1.
 */
package com.taldedor.bomber;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Arrays;
import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Builds the level objects of a TMX map, each from one TMX object whose x, y is its top-left
 * corner in pixels. They go on the scene's second layer, with the map's tile layers.
 */
public class Entities {
	/** A stuff object's "material" property; its index is the object's LinkedSprite type. */
	private static final String[] MATERIALS = { "", "ice", "spring", "metal", "fire" };
	/**
	 * Index-matched to MATERIALS: a material name's index picks the fixture, so both arrays must
	 * keep the same length and order.
	 */
	private static final FixtureDef[] MATERIAL_FIXTURE_DEFS = { ParticlyActivity.OBJECT_FIXTURE_DEF,
			ParticlyActivity.OBJECT_LEVEL_BOXICE_FIXTURE_DEF, ParticlyActivity.OBJECT_LEVEL_BOXSPRING_FIXTURE_DEF,
			ParticlyActivity.OBJECT_LEVEL_BOXMETAL_FIXTURE_DEF, ParticlyActivity.OBJECT_LEVEL_BOXFIRE_FIXTURE_DEF };
	/**
	 * The index of "fire" in MATERIALS; WorldContact compares a stuff's type with it.
	 */
	public static final int TYPE_FIRE = 4;

	public static void addEntity(final ParticlyActivity activity, final Scene scene, final float x, final float y,
			final float width, final float height, final String type, final HashMap<String, String> properties,
			final TextureRegion region) {
		final Entity layer = scene.getChild(1);
		final MaxStepPhysicsWorld world = activity.mPhysicsWorld;
		if (type.equals("wall")) {
			// A wall without its own tile image falls back to the floor texture.
			final Sprite wall = new Sprite(x, y, width, height, region != null ? region : ParticlyActivity.sTextures.get("floor"));
			// Static and never connected, so the wall sprite stays where the map put it.
			PhysicsFactory.createBoxBody(world, wall, BodyType.StaticBody, ParticlyActivity.STATIC_FIXTURE_DEF);
			layer.attachChild(wall);
		} else if (type.equals("goodguy")) {
			final AnimatedSprite goodGuy = new AnimatedSprite(x, y, width, height, ParticlyActivity.sTiledTextures.get("mgoodguy"));
			// Only the last good guy read stays in mGoodGuy and mGoodGuyBody, while mGoodguy lists
			// them all; bad guys below work the same way.
			activity.mGoodGuyBody = connect(activity, layer, goodGuy,
					PhysicsFactory.createBoxBody(world, goodGuy, BodyType.DynamicBody, ParticlyActivity.OBJECT_LEVEL_FIXTURE_DEF));
			activity.mGoodGuy = goodGuy;
			activity.mGoodguy.add(goodGuy);
		} else if (type.equals("badguy")) {
			// A missing kind means "1", so the region is mbadguy1; kind "3" gives mbadguy3.
			final String kind = properties.containsKey("kind") ? properties.get("kind") : "1";
			final BadGuySprite badGuy = new BadGuySprite(x, y, width, height, ParticlyActivity.sTiledTextures.get("mbadguy" + kind));
			activity.mBadGuyBody = connect(activity, layer, badGuy,
					PhysicsFactory.createBoxBody(world, badGuy, BodyType.DynamicBody, ParticlyActivity.OBJECT_LEVEL_FIXTURE_DEF));
			activity.mBadGuy = badGuy;
			activity.mBadguy.add(badGuy);
		} else if (type.equals("bombs")) {
			// Both counts must be present and numeric or parseInt throws; savedbomb keeps the
			// starting count of small bombs.
			activity.bombs = Integer.parseInt(properties.get("bombs"));
			activity.mhugebomb = Integer.parseInt(properties.get("hugebombs"));
			activity.savedbomb = activity.bombs;
		} else if (type.equals("waypoint")) {
			// The waypoint's index is its place in mParticleSystems taken before adding, so the
			// first waypoint is 0, and the same number goes on its sensor for WorldContact to pass
			// to removeWaypoint.
			final int index = activity.mParticleSystems.size();
			final ParticleSystem glow = ParticlyActivity.addDot(x + width / 2, y + height / 2,
					ParticlyActivity.sTextures.get("particleWaypoint"), scene);
			// A waypoint already marked TRUE in mWayPoints, as on a replay after a saved win, gets
			// no glow; missing or false entries glow.
			glow.setParticlesSpawnEnabled(!Boolean.TRUE.equals(activity.mWayPoints.get(index)));
			activity.mParticleSystems.add(glow);
			createSensor(activity, x, y, width, height).setUserData(index);
		} else if (type.equals("point")) {
			// Points store their centre in pixels under their name, for teleports to target.
			activity.mPaths.put(properties.get("name"), new Vector2(x + width / 2, y + height / 2));
		} else if (type.equals("teleport")) {
			// The target name is resolved only when a body touches the sensor, so a point may come
			// after its teleport in the map.
			final Teleporter teleporter = new Teleporter(properties.get("target"));
			createSensor(activity, x, y, width, height).setUserData(teleporter);
			activity.mTeleports.put(properties.get("name"), teleporter);
		} else if (region != null) {
			addStuff(activity, layer, x, y, properties, region);
		}
	}

	/** A stuff object: its tile image on a dynamic body of the given material and shape. */
	private static void addStuff(final ParticlyActivity activity, final Entity layer, final float x, final float y,
			final HashMap<String, String> properties, final TextureRegion region) {
		final MaxStepPhysicsWorld world = activity.mPhysicsWorld;
		final LinkedSprite stuff = new LinkedSprite(x, y, region);
		// A missing material is the empty string, index 0, giving OBJECT_FIXTURE_DEF; "metal"
		// gives index 3.
		final int material = Arrays.asList(MATERIALS).indexOf(properties.containsKey("material") ? properties.get("material") : "");
		final FixtureDef fixtureDef = MATERIAL_FIXTURE_DEFS[material];
		final String shape = properties.containsKey("shape") ? properties.get("shape") : "box";
		final Body body;
		if (shape.equals("box")) {
			body = PhysicsFactory.createBoxBody(world, stuff, BodyType.DynamicBody, fixtureDef);
		} else if (shape.equals("ball")) {
			// A ball takes OBJECT_LEVEL_BALL_FIXTURE_DEF whatever its material, though SetType
			// below still records the material.
			body = PhysicsFactory.createCircleBody(world, stuff, BodyType.DynamicBody, ParticlyActivity.OBJECT_LEVEL_BALL_FIXTURE_DEF);
		} else if (shape.equals("triangle")) {
			body = ParticlyActivity.createTriangleBody(world, stuff, BodyType.DynamicBody, fixtureDef);
		} else if (shape.equals("crossup")) {
			body = ParticlyActivity.createCrossupBody(world, stuff, BodyType.DynamicBody, fixtureDef);
		} else if (shape.equals("crossdown")) {
			body = ParticlyActivity.createCrossdownBody(world, stuff, BodyType.DynamicBody, fixtureDef);
		} else {
			// Any other shape name is looked up in the shape library loaded from XML.
			body = activity.physicsEditorShapeLibrary.createBody(shape, stuff, world, BodyType.DynamicBody, fixtureDef);
		}
		// The material index doubles as the type, which burn in WorldContact tests against
		// TYPE_FIRE.
		stuff.SetType(material);
		stuff.setBody(body);
		connect(activity, layer, stuff, body);
		activity.mStuff.add(stuff);
	}

	/** Shows the shape on the layer and keeps it on its body, which carries the shape. */
	private static Body connect(final ParticlyActivity activity, final Entity layer, final Shape shape, final Body body) {
		// The body carries the shape as user data so contact code can reach the sprite from a
		// body.
		body.setUserData(shape);
		activity.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(shape, body));
		layer.attachChild(shape);
		return body;
	}

	/**
	 * Sensors are static boxes with the goal fixture, built on a Rectangle that is never attached
	 * and so never drawn; callers set their user data to an index or a Teleporter.
	 */
	private static Body createSensor(final ParticlyActivity activity, final float x, final float y, final float width, final float height) {
		return PhysicsFactory.createBoxBody(activity.mPhysicsWorld, new Rectangle(x, y, width, height), BodyType.StaticBody,
				ParticlyActivity.STATIC_GOAL_FIXTURE_DEF);
	}
}
