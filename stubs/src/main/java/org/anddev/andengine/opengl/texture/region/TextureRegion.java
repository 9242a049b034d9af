// Stand-in for the AndEngine GLES1 API, which no registry serves: a rectangle of a texture; it
// must lie inside the texture.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegion {
	private final int mWidth, mHeight;

	public TextureRegion(final Texture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
		if (pX < 0 || pY < 0 || pX + pWidth > pTexture.getWidth() || pY + pHeight > pTexture.getHeight()) {
			throw new IllegalArgumentException("Region " + pWidth + "x" + pHeight + " at " + pX + "," + pY
					+ " exceeds its " + pTexture.getWidth() + "x" + pTexture.getHeight() + " texture");
		}
		// Only the size is kept here, unlike AndEngine, which keeps the texture and position for
		// texture coordinates.
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() { return this.mWidth; }
	public int getHeight() { return this.mHeight; }
}
