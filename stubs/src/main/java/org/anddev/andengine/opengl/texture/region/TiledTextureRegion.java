// Stand-in for the AndEngine GLES1 API, which no registry serves: a region split into columns and
// rows of tiles.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns, mTileRows;

	public TiledTextureRegion(final Texture pTexture, final int pX, final int pY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pX, pY, pWidth, pHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	/**
	 * No current tile index is kept here, unlike AndEngine, which tracks the tile to draw.
	 */
	public int getTileCount() { return this.mTileColumns * this.mTileRows; }
	public int getTileWidth() { return this.getWidth() / this.mTileColumns; }
	public int getTileHeight() { return this.getHeight() / this.mTileRows; }
}
