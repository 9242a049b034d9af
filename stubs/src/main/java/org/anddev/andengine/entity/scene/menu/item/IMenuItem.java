// Stand-in for the AndEngine GLES1 API, which no registry serves: a touch area of a menu with an ID.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.scene.Scene;

public interface IMenuItem extends Scene.ITouchArea {
	int getID();

	boolean isVisible();

	void setVisible(boolean pVisible);
}
