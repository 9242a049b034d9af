// Stand-in for the AndEngine GLES1 API, which no registry serves: an entity with a size that can
// be a touch area. Blend functions and culling are accepted and ignored (nothing is drawn).
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Shape extends Entity implements Scene.ITouchArea {
	protected float mWidth;
	protected float mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() { return this.mWidth; }
	public float getHeight() { return this.mHeight; }
	public float getWidthScaled() { return this.mWidth * this.getScaleX(); }
	public float getHeightScaled() { return this.mHeight * this.getScaleX(); }
	public void setCullingEnabled(final boolean pCullingEnabled) { }
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) { }

	/** Position in scene coordinates: its own plus its parents'. */
	private float[] getScenePosition() {
		float x = this.mX, y = this.mY;
		// Only the parents' offsets are added; AndEngine also applies each parent's scale and
		// rotation.
		for (Entity parent = this.getParent(); parent != null; parent = parent.getParent()) {
			x += parent.getX();
			y += parent.getY();
		}
		return new float[] { x, y };
	}

	/** Bounds scaled around the centre, as the engine scales; rotation is ignored. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] position = this.getScenePosition();
		return Math.abs(pX - (position[0] + this.mWidth / 2)) <= this.getWidthScaled() / 2
				&& Math.abs(pY - (position[1] + this.mHeight / 2)) <= this.getHeightScaled() / 2;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] position = this.getScenePosition();
		// The shape's own scale and rotation are not undone here, as AndEngine's conversion does.
		return new float[] { pX - position[0], pY - position[1] };
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
