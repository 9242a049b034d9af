/*
 * Reads polygon outlines from an XML asset into a map keyed by name, then turns a named outline
 * into a Box2D body for a sprite. open must run before createBody, which looks the name up in that
 * map; points stay in pixels until createBody converts them to metres around the sprite's centre.
 */
package com.taldedor.bomber;

import android.content.Context;
import android.util.Xml;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.io.InputStream;
import java.util.HashMap;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.xmlpull.v1.XmlPullParser;

/**
 * Named polygon shapes from an XML asset: each &lt;shape name="..." points="x,y x,y ..."/&gt; in
 * pixels from the sprite's top-left corner, at most eight points, convex.
 */
public class PhysicsEditorShapeLibrary {
	private final HashMap<String, float[]> mShapes = new HashMap<String, float[]>();

	public void open(final Context context, final String assetPath) {
		try (InputStream in = context.getAssets().open(assetPath)) {
			final XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			// Only start tags named shape are read; other elements and text are passed over, and a
			// later shape with an existing name replaces the earlier one.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("shape")) {
					// Splitting on runs of spaces and commas flattens "0,0 32,0 16,32" into six
					// numbers, read as x, y pairs.
					final String[] points = parser.getAttributeValue(null, "points").trim().split("[\\s,]+");
					final float[] coordinates = new float[points.length];
					for (int i = 0; i < points.length; i++) {
						coordinates[i] = Float.parseFloat(points[i]);
					}
					mShapes.put(parser.getAttributeValue(null, "name"), coordinates);
				}
			}
		} catch (final Exception e) {
			// Any failure, such as a missing asset, bad XML, a missing attribute or an unparseable
			// number, is rethrown unchecked with the asset path.
			throw new IllegalArgumentException("Failed loading shapes " + assetPath, e);
		}
	}

	/** A body of the named shape for the sprite, placed and centred as PhysicsFactory places bodies. */
	public Body createBody(final String name, final Shape shape, final PhysicsWorld world, final BodyType bodyType,
			final FixtureDef fixtureDef) {
		final float[] coordinates = mShapes.get(name);
		final Vector2[] vertices = new Vector2[coordinates.length / 2];
		for (int i = 0; i < vertices.length; i++) {
			// Each point is shifted by half the sprite's size, then divided by the pixel-to-metre
			// ratio: on a 64 by 32 sprite, pixel (0, 0) becomes (-32, -16) before the division.
			vertices[i] = new Vector2((coordinates[2 * i] - shape.getWidth() / 2) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
					(coordinates[2 * i + 1] - shape.getHeight() / 2) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
		}
		return PhysicsFactory.createPolygonBody(world, shape, vertices, bodyType, fixtureDef);
	}
}
