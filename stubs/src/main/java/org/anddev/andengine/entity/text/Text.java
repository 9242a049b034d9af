// Stand-in for the AndEngine GLES1 API, which no registry serves: a shape that keeps its text.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {
	protected String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		// Size is zero here; AndEngine measures it from the font.
		super(pX, pY, 0, 0);
		this.mText = pText;
	}

	public String getText() { return this.mText; }
}
