// Stand-in for the AndEngine GLES1 API, which no registry serves: a plain holder.
package org.anddev.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_ON
}
