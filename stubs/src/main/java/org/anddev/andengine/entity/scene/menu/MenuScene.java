// Stand-in for the AndEngine GLES1 API, which no registry serves: a child scene whose menu items
// (touch areas) report to its listener when released.
package org.anddev.andengine.entity.scene.menu;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene implements Scene.IOnAreaTouchListener {
	protected final Camera mCamera;
	private IMenuAnimator mMenuAnimator;
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		this.mCamera = pCamera;
		this.setOnAreaTouchListener(this);
	}

	public void setMenuAnimator(final IMenuAnimator pMenuAnimator) { this.mMenuAnimator = pMenuAnimator; }
	/**
	 * An empty body here; AndEngine turns the drawing of the scene's background on or off.
	 */
	public void setBackgroundEnabled(final boolean pEnabled) { }
	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pListener) { this.mOnMenuItemClickListener = pListener; }

	/** Lets the animator place the menu's entities on the camera. */
	public void buildAnimations() {
		this.mMenuAnimator.buildAnimations(this, this.mCamera.getWidth(), this.mCamera.getHeight());
	}

	/** Closes the menu and resets it, which shows its entities again. */
	@Override
	public void back() {
		super.back();
		this.reset();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Only releases are passed on; AndEngine also selects and unselects the item as it is
		// touched.
		if (pSceneTouchEvent.isActionUp() && pTouchArea instanceof IMenuItem && this.mOnMenuItemClickListener != null) {
			return this.mOnMenuItemClickListener.onMenuItemClicked(this, (IMenuItem) pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		return true;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
