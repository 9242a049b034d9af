// Stand-in for the AndEngine GLES1 API, which no registry serves: a tile layer of a map, sized in
// pixels; its tiles are not drawn.
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.entity.shape.Shape;

public class TMXLayer extends Shape {
	TMXLayer(final float pWidth, final float pHeight) {
		super(0, 0, pWidth, pHeight);
	}
}
