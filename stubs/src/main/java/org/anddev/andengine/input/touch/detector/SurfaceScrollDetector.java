// Stand-in for the AndEngine GLES1 API, which no registry serves: a scroll detector on the view's
// surface.
package org.anddev.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}
}
