// Stand-in for the AndEngine GLES1 API, which no registry serves: an atlas of a fixed size that
// regions are placed in. No pixels are kept.
package org.anddev.andengine.opengl.texture;

public class Texture {
	private final int mWidth, mHeight;

	/**
	 * pTextureOptions is not kept; AndEngine applies its filtering and wrapping.
	 */
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() { return this.mWidth; }
	public int getHeight() { return this.mHeight; }
}
