package com.taldedor.bomber;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Pool of sprites sharing one texture region. A recycled sprite is hidden, frozen and parked below
 * the screen until obtained again.
 */
public class ObjectPool extends GenericPool<Sprite> {

		private TextureRegion mTextureRegion;
		protected final ParticlyActivity mParent;
	    public ObjectPool(TextureRegion pTextureRegion, ParticlyActivity pParent) {
				super();
				if (pTextureRegion == null) {
					throw new IllegalArgumentException("The texture region must not be NULL");
				}
				this.mTextureRegion = pTextureRegion;
				this.mParent = pParent;

			}

		
	    @Override
	    public synchronized Sprite obtainPoolItem() {
	    	Sprite bullet = super.obtainPoolItem();
	        // Clears state left from the previous use before the sprite is handed out.
	        bullet.reset();
	        return bullet;
	    }

	    @Override
	    public synchronized void recyclePoolItem(Sprite bullet) {
	    	bullet.setVisible(false);
	    	// y = 700 is below the 480-high camera, out of view.
	    	bullet.setPosition(0, 700);
	    	bullet.setIgnoreUpdate(true);
	        super.recyclePoolItem(bullet);
	    }
		 
		@Override
		protected Sprite onAllocatePoolItem() {
			Sprite bullet = new Sprite(0, 480, this.mTextureRegion);
			bullet.setCullingEnabled(true);
	    	// The parent scene must already exist and have a first child before the first sprite
	    	// is allocated.
	    	mParent.mScene.getFirstChild().attachChild(bullet);
			
			return bullet;
		}
		
		/**
		 * Undoes the recycle steps: updates on, visible, placed at the given point.
		 */
		public  Sprite obtainNinjaSprite(float pX, float pY) {
			Sprite bs = this.obtainPoolItem();
			bs.setIgnoreUpdate(false);
			bs.setVisible(true);
			bs.setPosition(pX, pY);
			return bs;
		}

}
