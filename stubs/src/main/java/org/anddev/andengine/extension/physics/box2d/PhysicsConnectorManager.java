// Stand-in for the AndEngine GLES1 Box2D extension, which no registry serves: updates every
// connector.
package org.anddev.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> implements IUpdateHandler {
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (final PhysicsConnector connector : new ArrayList<PhysicsConnector>(this)) {
			connector.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
	}
}
