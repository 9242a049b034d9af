/*
 * Adds to an animated sprite only the tomb flag, false on creation and changed only through
 * SetTomb; a won level expects GetTomb to read true.
 */
package com.taldedor.bomber;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A bad guy. The tomb flag is set once its skull and tomb have been shown.
 */
public class BadGuySprite extends AnimatedSprite {
	private boolean tomb = false;

	public BadGuySprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	public void SetTomb(final boolean status) {
		this.tomb = status;
	}

	public boolean GetTomb() {
		return this.tomb;
	}
}
