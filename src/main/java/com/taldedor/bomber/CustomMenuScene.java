/*
 * Builds a menu from named entities row by row: add appends to a pending row and records the name
 * in mItems, br attaches that row to the scene and starts a new one. A row is not on the scene
 * until br is called, so the last row needs a br too; CustomMenuAnimator then lays the rows out.
 */
package com.taldedor.bomber;

import java.util.HashMap;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;

/**
 * A menu built row by row: add puts a named entity in the current row, br ends the row. Each row
 * is a child entity of the scene. Menu items among the entities can be tapped; the rest are shown
 * only.
 */
public class CustomMenuScene extends MenuScene {
	public final HashMap<String, Shape> mItems = new HashMap<String, Shape>();
	private Entity mRow = new Entity();

	public CustomMenuScene(final Camera camera) {
		super(camera);
	}

	public CustomMenuScene add(final String name, final Shape entity) {
		// A repeated name replaces the map entry, while the earlier entity stays in its row.
		mItems.put(name, entity);
		mRow.attachChild(entity);
		if (entity instanceof IMenuItem) {
			registerTouchArea((IMenuItem) entity);
		}
		return this;
	}

	public CustomMenuScene br() {
		attachChild(mRow);
		mRow = new Entity();
		return this;
	}
}
