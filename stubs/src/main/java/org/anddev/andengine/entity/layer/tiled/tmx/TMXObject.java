// Stand-in for the AndEngine GLES1 API, which no registry serves: an object of a map file.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

public class TMXObject {
	private final int mX, mY, mWidth, mHeight, mGID;
	private final ArrayList<TMXObjectProperty> mTMXObjectProperties = new ArrayList<TMXObjectProperty>();

	/**
	 * The object's name and type attributes are not kept here, unlike AndEngine's TMXObject.
	 */
	TMXObject(final int pX, final int pY, final int pWidth, final int pHeight, final int pGID) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mGID = pGID;
	}

	public int getX() { return this.mX; }
	public int getY() { return this.mY; }
	public int getWidth() { return this.mWidth; }
	public int getHeight() { return this.mHeight; }
	public int getGID() { return this.mGID; }
	public ArrayList<TMXObjectProperty> getTMXObjectProperties() { return this.mTMXObjectProperties; }
}
