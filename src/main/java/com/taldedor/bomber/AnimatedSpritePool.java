/*
 * Creates the animated sprites that ObjectPool hands out, all cut from one tiled region, and
 * narrows obtainSprite's return type so callers get an AnimatedSprite without casting.
 */
package com.taldedor.bomber;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * ObjectPool for animated sprites of one tiled region.
 */
public class AnimatedSpritePool extends ObjectPool {
	private final TiledTextureRegion mTiledTextureRegion;

	public AnimatedSpritePool(final TiledTextureRegion pTiledTextureRegion, final ParticlyActivity pParent) {
		super(pTiledTextureRegion, pParent);
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	@Override
	protected Sprite onAllocatePoolItem() {
		// A new sprite starts at y = CAMERA_HEIGHT, just below the view, until obtainSprite places
		// it; culling skips drawing it while it is outside the camera.
		final AnimatedSprite sprite = new AnimatedSprite(0, ParticlyActivity.CAMERA_HEIGHT, this.mTiledTextureRegion);
		sprite.setCullingEnabled(true);
		// New sprites go on the scene's first layer, so they draw beneath everything on later
		// layers.
		mParent.mScene.getFirstChild().attachChild(sprite);
		return sprite;
	}

	@Override
	public AnimatedSprite obtainSprite(final float pX, final float pY) {
		// The cast holds because onAllocatePoolItem only ever builds AnimatedSprites.
		return (AnimatedSprite) super.obtainSprite(pX, pY);
	}
}
