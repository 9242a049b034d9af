// Stand-in for the AndEngine GLES1 API, which no registry serves: keeps its layers; nothing is
// drawn.
package org.anddev.andengine.entity.scene.background;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.Shape;

public class ParallaxBackground {
	private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();

	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
		this.mParallaxEntities.add(pParallaxEntity);
	}

	public ArrayList<ParallaxEntity> getParallaxEntities() { return this.mParallaxEntities; }

	public static class ParallaxEntity {
		private final Shape mShape;

		/**
		 * pParallaxFactor is dropped; AndEngine scales the shape's scrolling by it.
		 */
		public ParallaxEntity(final float pParallaxFactor, final Shape pShape) {
			this.mShape = pShape;
		}
	}
}
