// Stand-in for the AndEngine GLES1 API, which no registry serves: a font; no glyphs are made.
package org.anddev.andengine.opengl.font;

public class Font {
	Font() {
	}
}
