/*
 * Pool of sprites that all draw one texture region, with each new sprite attached once to the
 * parent's scene so recycling never detaches it. Recycling hides the sprite, moves it to y 700 and
 * stops its updates; obtainSprite turns updates and visibility back on at the given position.
 */
package com.taldedor.bomber;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

public class ObjectPool extends GenericPool<Sprite> {

		private TextureRegion mTextureRegion;
		protected final ParticlyActivity mParent;
	    public ObjectPool(TextureRegion pTextureRegion, ParticlyActivity pParent) {
				super();
				// A null region is rejected here, before any sprite could be allocated with it.
				if (pTextureRegion == null) {
					throw new IllegalArgumentException("The texture region must not be NULL");
				}
				this.mTextureRegion = pTextureRegion;
				this.mParent = pParent;

			}

		
	    @Override
	    public synchronized Sprite obtainPoolItem() {
	    	Sprite sprite = super.obtainPoolItem();
	        // Clears state left from the sprite's last use before it is handed out.
	        sprite.reset();
	        return sprite;
	    }

	    @Override
	    public synchronized void recyclePoolItem(Sprite sprite) {
	    	sprite.setVisible(false);
	    	sprite.setPosition(0, 700);
	    	sprite.setIgnoreUpdate(true);
	        super.recyclePoolItem(sprite);
	    }
		 
		@Override
		protected Sprite onAllocatePoolItem() {
			// Needs mParent.mScene to exist with a first child at the moment the pool first
			// allocates.
			Sprite sprite = new Sprite(0, ParticlyActivity.CAMERA_HEIGHT, this.mTextureRegion);
			sprite.setCullingEnabled(true);
	    	mParent.mScene.getFirstChild().attachChild(sprite);
			
			return sprite;
		}
		
		/**
		 * Not synchronized itself, but the pool lookup it makes is, so two threads never receive
		 * the same sprite.
		 */
		public  Sprite obtainSprite(float pX, float pY) {
			Sprite sprite = this.obtainPoolItem();
			sprite.setIgnoreUpdate(false);
			sprite.setVisible(true);
			sprite.setPosition(pX, pY);
			return sprite;
		}

}
