// Stand-in for the AndEngine GLES1 API, which no registry serves: a plain holder; touches are
// handled where they arrive, on the main thread that also runs the updates.
package org.anddev.andengine.engine.options;

public class TouchOptions {
	private boolean mRunOnUpdateThread;

	public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
		this.mRunOnUpdateThread = pRunOnUpdateThread;
		return this;
	}
}
