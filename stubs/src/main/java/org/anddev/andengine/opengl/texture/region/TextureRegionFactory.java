// Stand-in for the AndEngine GLES1 API, which no registry serves: makes regions of PNG assets
// under a base path, sized by the image's own size read from its PNG header.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegionFactory {
	private static String sAssetBasePath = "";

	/**
	 * The path is stored unchecked in this stub, unlike AndEngine, which throws unless it is empty
	 * or ends with a slash.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * Only the PNG header is read and nothing is added to the texture here, unlike AndEngine,
	 * which adds the asset to the texture as a source to load.
	 */
	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final int[] size = readSize(pContext, pAssetPath);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final int[] size = readSize(pContext, pAssetPath);
		return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1], pTileColumns, pTileRows);
	}

	/** Width and height from the PNG's IHDR chunk, which follows the 8-byte signature and the chunk's length and type. */
	private static int[] readSize(final Context pContext, final String pAssetPath) {
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			final DataInputStream data = new DataInputStream(in);
			data.skipBytes(16);
			return new int[] { data.readInt(), data.readInt() };
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading texture asset " + sAssetBasePath + pAssetPath, e);
		}
	}
}
