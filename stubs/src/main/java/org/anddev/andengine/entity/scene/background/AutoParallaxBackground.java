// Stand-in for the AndEngine GLES1 API, which no registry serves: a parallax background that would
// scroll by itself; nothing is drawn.
package org.anddev.andengine.entity.scene.background;

public class AutoParallaxBackground extends ParallaxBackground {
	public AutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
		// pParallaxChangePerSecond is dropped; AndEngine advances the parallax by it each update.
		super(pRed, pGreen, pBlue);
	}
}
