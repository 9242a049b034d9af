// Stand-in for the AndEngine GLES1 API, which no registry serves: called on every engine update.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
