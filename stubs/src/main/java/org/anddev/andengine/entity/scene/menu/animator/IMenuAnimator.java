// Stand-in for the AndEngine GLES1 API, which no registry serves: places a menu scene's entities.
package org.anddev.andengine.entity.scene.menu.animator;

import org.anddev.andengine.entity.scene.menu.MenuScene;

public interface IMenuAnimator {
	void buildAnimations(MenuScene pMenuScene, float pCameraWidth, float pCameraHeight);
}
