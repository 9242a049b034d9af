// Stand-in for the AndEngine GLES1 API, which no registry serves: makes a font of a TTF asset
// under a base path; a missing asset throws.
package org.anddev.andengine.opengl.font;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.opengl.texture.Texture;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		try {
			pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading font asset " + sAssetBasePath + pAssetPath, e);
		}
		return new Font();
	}
}
