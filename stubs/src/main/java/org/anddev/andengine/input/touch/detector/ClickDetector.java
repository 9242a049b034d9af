// Stand-in for the AndEngine GLES1 API, which no registry serves: reports a click when a finger
// is lifted within 200 ms of going down.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ClickDetector {
	private static final long TRIGGER_CLICK_MAXIMUM_MILLISECONDS = 200;

	private final IClickDetectorListener mClickDetectorListener;
	private long mDownTime = Long.MIN_VALUE;

	public ClickDetector(final IClickDetectorListener pClickDetectorListener) {
		this.mClickDetectorListener = pClickDetectorListener;
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown()) {
			this.mDownTime = pSceneTouchEvent.getMotionEvent().getEventTime();
		} else if (pSceneTouchEvent.isActionUp() && this.mDownTime != Long.MIN_VALUE) {
			final long pressed = pSceneTouchEvent.getMotionEvent().getEventTime() - this.mDownTime;
			this.mDownTime = Long.MIN_VALUE;
			if (pressed <= TRIGGER_CLICK_MAXIMUM_MILLISECONDS) {
				this.mClickDetectorListener.onClick(this, pSceneTouchEvent);
			}
		}
		return true;
	}

	public interface IClickDetectorListener {
		void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent);
	}
}
