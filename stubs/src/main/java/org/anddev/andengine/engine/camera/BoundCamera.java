// Stand-in for the AndEngine GLES1 API, which no registry serves: a camera whose view stays inside
// its bounds once they are enabled.
package org.anddev.andengine.engine.camera;

public class BoundCamera extends Camera {
	private boolean mBoundsEnabled = false;
	private float mBoundsMinX, mBoundsMaxX, mBoundsMinY, mBoundsMaxY;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
		this.mBoundsMinX = pMinX;
		this.mBoundsMaxX = pMaxX;
		this.mBoundsMinY = pMinY;
		this.mBoundsMaxY = pMaxY;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
		this.setCenter(this.getCenterX(), this.getCenterY());
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		float x = pCenterX, y = pCenterY;
		if (this.mBoundsEnabled) {
			// Bounds narrower than the view leave it at the lower bound here; AndEngine centres
			// such a view on the bounds.
			x = Math.max(this.mBoundsMinX + this.getWidth() / 2, Math.min(this.mBoundsMaxX - this.getWidth() / 2, x));
			y = Math.max(this.mBoundsMinY + this.getHeight() / 2, Math.min(this.mBoundsMaxY - this.getHeight() / 2, y));
		}
		super.setCenter(x, y);
	}
}
