// Stand-in for the AndEngine GLES1 API, which no registry serves: the root of a scene graph with
// its layers, touch areas, touch listeners, touch-area binding and child scene.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private IOnAreaTouchListener mOnAreaTouchListener;
	private boolean mTouchAreaBindingEnabled = false;
	private ITouchArea mBoundTouchArea;
	private ParallaxBackground mBackground;
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene() {
	}

	/** A scene of pLayerCount empty layer entities. */
	public Scene(final int pLayerCount) {
		for (int i = 0; i < pLayerCount; i++) {
			this.attachChild(new Entity());
		}
	}

	public ParallaxBackground getBackground() { return this.mBackground; }
	public void setBackground(final ParallaxBackground pBackground) { this.mBackground = pBackground; }
	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { this.mOnSceneTouchListener = pListener; }
	public void setOnAreaTouchListener(final IOnAreaTouchListener pListener) { this.mOnAreaTouchListener = pListener; }
	public void setTouchAreaBindingEnabled(final boolean pEnabled) { this.mTouchAreaBindingEnabled = pEnabled; }
	public void registerTouchArea(final ITouchArea pTouchArea) { this.mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(final ITouchArea pTouchArea) { return this.mTouchAreas.remove(pTouchArea); }
	public void clearTouchAreas() { this.mTouchAreas.clear(); }
	public Scene getChildScene() { return this.mChildScene; }
	public boolean hasChildScene() { return this.mChildScene != null; }

	/**
	 * pModalDraw is dropped in this stub; AndEngine skips drawing this scene while a child scene
	 * set with it is shown.
	 */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() { this.mChildScene = null; }

	/** Takes this scene away from the scene it is the child of. */
	public void back() {
		this.clearChildScene();
		if (this.mParentScene != null) {
			this.mParentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.clearChildScene();
	}

	/** The event is in this scene's coordinates. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			// When the child leaves the event unhandled but is modal for touch, this stub returns
			// true, where AndEngine returns false. Both skip this scene's own areas and listener.
			if (childScene.onSceneTouchEvent(pSceneTouchEvent) || this.mChildSceneModalTouch) {
				return true;
			}
		}
		final boolean down = pSceneTouchEvent.isActionDown();
		if (this.mTouchAreaBindingEnabled && !down && this.mBoundTouchArea != null) {
			final ITouchArea boundArea = this.mBoundTouchArea;
			if (!pSceneTouchEvent.isActionMove()) {
				this.mBoundTouchArea = null;
			}
			if (this.onAreaTouchEvent(pSceneTouchEvent, boundArea)) {
				return true;
			}
		}
		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(this.mTouchAreas);
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			final ITouchArea touchArea = touchAreas.get(i);
			if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
					&& this.onAreaTouchEvent(pSceneTouchEvent, touchArea)) {
				if (this.mTouchAreaBindingEnabled && down) {
					this.mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])
				|| (this.mOnAreaTouchListener != null
						&& this.mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pTouchArea, local[0], local[1]));
	}

	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
