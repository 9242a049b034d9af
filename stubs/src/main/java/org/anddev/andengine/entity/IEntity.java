// Stand-in for the AndEngine GLES1 API, which no registry serves: what every entity offers.
package org.anddev.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	void setVisible(boolean pVisible);

	boolean isVisible();
}
