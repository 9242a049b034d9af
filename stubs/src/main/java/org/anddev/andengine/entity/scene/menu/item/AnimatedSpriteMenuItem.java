// Stand-in for the AndEngine GLES1 API, which no registry serves: a tiled sprite menu item.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSpriteMenuItem extends AnimatedSprite implements IMenuItem {
	private final int mID;

	public AnimatedSpriteMenuItem(final int pID, final TiledTextureRegion pTiledTextureRegion) {
		super(0, 0, pTiledTextureRegion);
		this.mID = pID;
	}

	@Override
	public int getID() { return this.mID; }
}
