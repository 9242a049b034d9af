// Stand-in for the AndEngine GLES1 API, which no registry serves: an object group of a map file.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

/**
 * Keeps no name or size here, unlike AndEngine's TMXObjectGroup.
 */
public class TMXObjectGroup {
	private final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();
	private final ArrayList<TMXObjectGroupProperty> mTMXObjectGroupProperties = new ArrayList<TMXObjectGroupProperty>();

	public ArrayList<TMXObject> getTMXObjects() { return this.mTMXObjects; }
	public ArrayList<TMXObjectGroupProperty> getTMXObjectGroupProperties() { return this.mTMXObjectGroupProperties; }
}
