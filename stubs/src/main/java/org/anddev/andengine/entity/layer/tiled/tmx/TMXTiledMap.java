// Stand-in for the AndEngine GLES1 API, which no registry serves: a loaded map file with its
// tilesets, tile layers and object groups.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TMXTiledMap {
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();
	/** Per tileset, from its first global tile ID: first GID, tile width, tile height, columns. */
	private final ArrayList<int[]> mTileSets = new ArrayList<int[]>();
	private final ArrayList<Texture> mTileSetTextures = new ArrayList<Texture>();

	public ArrayList<TMXLayer> getTMXLayers() { return this.mTMXLayers; }
	public ArrayList<TMXObjectGroup> getTMXObjectGroups() { return this.mTMXObjectGroups; }

	void addTileSet(final int pFirstGID, final int pTileWidth, final int pTileHeight, final Texture pTexture, final int pImageWidth) {
		this.mTileSets.add(new int[] { pFirstGID, pTileWidth, pTileHeight, pImageWidth / pTileWidth });
		this.mTileSetTextures.add(pTexture);
	}

	public TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		for (int i = this.mTileSets.size() - 1; i >= 0; i--) {
			final int[] tileSet = this.mTileSets.get(i);
			if (pGlobalTileID >= tileSet[0]) {
				final int tile = pGlobalTileID - tileSet[0];
				// Tile spacing and margin are not read, so regions here assume tiles packed edge
				// to edge from the image's corner. AndEngine allows for both.
				return new TextureRegion(this.mTileSetTextures.get(i), tile % tileSet[3] * tileSet[1], tile / tileSet[3] * tileSet[2], tileSet[1], tileSet[2]);
			}
		}
		throw new IllegalArgumentException("No tileset holds global tile ID " + pGlobalTileID);
	}
}
