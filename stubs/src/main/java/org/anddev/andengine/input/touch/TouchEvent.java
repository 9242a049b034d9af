// Stand-in for the AndEngine GLES1 API, which no registry serves: a touch in camera or scene
// coordinates, with the MotionEvent it came from.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	private final float mX, mY;
	private final int mAction;
	private final MotionEvent mMotionEvent;

	public TouchEvent(final float pX, final float pY, final int pAction, final MotionEvent pMotionEvent) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
		this.mMotionEvent = pMotionEvent;
	}

	public float getX() { return this.mX; }
	public float getY() { return this.mY; }
	public MotionEvent getMotionEvent() { return this.mMotionEvent; }
	public boolean isActionDown() { return this.mAction == MotionEvent.ACTION_DOWN; }
	public boolean isActionMove() { return this.mAction == MotionEvent.ACTION_MOVE; }
	public boolean isActionUp() { return this.mAction == MotionEvent.ACTION_UP; }
}
