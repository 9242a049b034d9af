// Stand-in for the AndEngine GLES1 API, which no registry serves: a name and value from a map file.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXProperty {
	private final String mName, mValue;

	TMXProperty(final String pName, final String pValue) {
		this.mName = pName;
		this.mValue = pValue;
	}

	public String getName() { return this.mName; }
	public String getValue() { return this.mValue; }
}
