/*
 * Adds no state or behaviour to LinkedSprite; it only gives placed bombs their own class, built
 * from a position and one region.
 */
package com.taldedor.bomber;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A placed bomb. Its type (1 small, 2 huge) and status (true until it goes off) are LinkedSprite's.
 */
public class BombSprite extends LinkedSprite {
	public BombSprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}
}
