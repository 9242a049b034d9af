// Stand-in for the AndEngine GLES1 API, which no registry serves: the visible rectangle of the
// scene, with the HUD it holds.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;

public class Camera {
	private float mMinX, mMaxX, mMinY, mMaxY;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMaxX = pX + pWidth;
		this.mMinY = pY;
		this.mMaxY = pY + pHeight;
	}

	public float getMinX() { return this.mMinX; }
	public float getMinY() { return this.mMinY; }
	public float getWidth() { return this.mMaxX - this.mMinX; }
	public float getHeight() { return this.mMaxY - this.mMinY; }
	public float getCenterX() { return (this.mMinX + this.mMaxX) / 2; }
	public float getCenterY() { return (this.mMinY + this.mMaxY) / 2; }
	public HUD getHUD() { return this.mHUD; }
	public void setHUD(final HUD pHUD) { this.mHUD = pHUD; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.mMinX += dX;
		this.mMaxX += dX;
		this.mMinY += dY;
		this.mMaxY += dY;
	}

	public void offsetCenter(final float pX, final float pY) {
		this.setCenter(this.getCenterX() + pX, this.getCenterY() + pY);
	}
}
