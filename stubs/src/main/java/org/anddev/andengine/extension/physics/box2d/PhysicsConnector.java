// Stand-in for the AndEngine GLES1 Box2D extension, which no registry serves: keeps a shape
// centred on its body and turned with it.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.Shape;

public class PhysicsConnector implements IUpdateHandler {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;

	private final Shape mShape;
	private final Body mBody;

	public PhysicsConnector(final Shape pShape, final Body pBody) {
		this.mShape = pShape;
		this.mBody = pBody;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mShape.setPosition(this.mBody.getPosition().x * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getWidth() / 2,
				this.mBody.getPosition().y * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getHeight() / 2);
		this.mShape.setRotation((float) Math.toDegrees(this.mBody.getAngle()));
	}

	@Override
	public void reset() {
	}
}
