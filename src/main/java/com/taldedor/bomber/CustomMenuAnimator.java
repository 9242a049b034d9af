/*
 * Places menu entities once, with no movement: buildAnimations measures every row, centres the
 * whole stack of rows vertically on the camera, then sets each entity's position left to right
 * within its horizontally centred row. It expects every child of the scene to be a row entity
 * whose children are Shapes, as CustomMenuScene.br attaches them; any other child fails the cast.
 */
package com.taldedor.bomber;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.anddev.andengine.entity.shape.Shape;

/**
 * Lays a CustomMenuScene's rows out one under another, the block centred on the camera, each row
 * centred with its entities side by side, the spacing between entities and between rows.
 */
public class CustomMenuAnimator implements IMenuAnimator {
	private final float mSpacing;

	public CustomMenuAnimator(final float spacing) {
		this.mSpacing = spacing;
	}

	@Override
	public void buildAnimations(final MenuScene menuScene, final float cameraWidth, final float cameraHeight) {
		final float[][] sizes = new float[menuScene.getChildCount()][];
		// Starting at minus one spacing cancels the spacing added after the last row, so only gaps
		// between rows count: rows 40 and 60 high with spacing 10 give -10 + 50 + 70 = 110.
		float totalHeight = -mSpacing;
		for (int r = 0; r < sizes.length; r++) {
			sizes[r] = measure(menuScene.getChild(r));
			totalHeight += sizes[r][1] + mSpacing;
		}
		// Top of the first row; with a 480 high camera and 110 of rows, y starts at 185.
		float y = (cameraHeight - totalHeight) / 2;
		for (int r = 0; r < sizes.length; r++) {
			final Entity row = menuScene.getChild(r);
			float x = (cameraWidth - sizes[r][0]) / 2;
			for (int i = 0; i < row.getChildCount(); i++) {
				final Shape entity = (Shape) row.getChild(i);
				entity.setPosition(x, y);
				x += entity.getWidth() + mSpacing;
			}
			y += sizes[r][1] + mSpacing;
		}
	}

	/** The row's width, its entities and the spacing between them, and its height, the tallest entity's. */
	private float[] measure(final Entity row) {
		float width = -mSpacing, height = 0;
		for (int i = 0; i < row.getChildCount(); i++) {
			final Shape entity = (Shape) row.getChild(i);
			width += entity.getWidth() + mSpacing;
			height = Math.max(height, entity.getHeight());
		}
		return new float[] { width, height };
	}
}
