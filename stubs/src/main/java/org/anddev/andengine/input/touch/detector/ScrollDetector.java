// Stand-in for the AndEngine GLES1 API, which no registry serves: once a finger has moved past a
// small threshold, reports each further move as a scroll by the distance since the last report,
// in view pixels, so that moving the camera does not change it.
package org.anddev.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;

	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mTriggered;
	private float mLastX, mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		final MotionEvent motionEvent = pSceneTouchEvent.getMotionEvent();
		if (pSceneTouchEvent.isActionDown()) {
			this.mTriggered = false;
		} else {
			// Distances come from the MotionEvent's view coordinates. In AndEngine only
			// SurfaceScrollDetector does this, while ScrollDetector uses the touch event's scene
			// coordinates.
			final float distanceX = motionEvent.getX() - this.mLastX;
			final float distanceY = motionEvent.getY() - this.mLastY;
			if (!this.mTriggered && Math.max(Math.abs(distanceX), Math.abs(distanceY)) <= TRIGGER_SCROLL_MINIMUM_DISTANCE) {
				return true;
			}
			this.mTriggered = true;
			this.mScrollDetectorListener.onScroll(this, pSceneTouchEvent, distanceX, distanceY);
		}
		this.mLastX = motionEvent.getX();
		this.mLastY = motionEvent.getY();
		return true;
	}

	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}
}
