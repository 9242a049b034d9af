// Stand-in for the AndEngine GLES1 API, which no registry serves: a scene held by the camera, in
// camera coordinates.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
