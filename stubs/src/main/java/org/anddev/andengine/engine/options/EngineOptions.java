// Stand-in for the AndEngine GLES1 API, which no registry serves: a plain holder of the engine's
// options.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	private final boolean mFullscreen;
	private final Camera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();
	private WakeLockOptions mWakeLockOptions;
	private boolean mNeedsSound, mNeedsMusic;

	/**
	 * The orientation and resolution policy are dropped here, unlike AndEngine, which keeps both
	 * for setting up the screen.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		this.mFullscreen = pFullscreen;
		this.mCamera = pCamera;
	}

	public Camera getCamera() { return this.mCamera; }
	public TouchOptions getTouchOptions() { return this.mTouchOptions; }
	public void setWakeLockOptions(final WakeLockOptions pWakeLockOptions) { this.mWakeLockOptions = pWakeLockOptions; }

	public EngineOptions setNeedsSound(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
		return this;
	}

	public EngineOptions setNeedsMusic(final boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
		return this;
	}

	public enum ScreenOrientation {
		LANDSCAPE, PORTRAIT
	}
}
