// Stand-in for the AndEngine GLES1 API, which no registry serves: told when a timer's time is up.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
