// Stand-in for the AndEngine GLES1 API, which no registry serves: a property of a map object group.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXObjectGroupProperty extends TMXProperty {
	TMXObjectGroupProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
