// Stand-in for the AndEngine GLES1 API, which no registry serves: a plain holder of the aspect
// ratio the game keeps.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		// The ratio is only stored here; AndEngine sizes the render view to keep this ratio.
		this.mRatio = pWidthRatio / pHeightRatio;
	}
}
