// Stand-in for the AndEngine GLES1 API, which no registry serves: texture filter settings, held
// only.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * These constants carry no filter or wrap settings in this stub, unlike AndEngine, where each
	 * sets GL texture filters.
	 */
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
