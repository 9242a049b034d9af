/*
 * Sprite that can carry a Box2D body with it: once a mouse joint and body are attached, each
 * setPosition moves the joint target and the body to the sprite's centre in metres, at angle 0
 * with no linear or angular velocity. Without a joint it only stores the position. It also holds a
 * dead flag, a type value and a count of bomb hits for other code to read.
 */
package com.taldedor.bomber;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class LinkedSprite extends Sprite {
	private MouseJoint mJoint = null;
	private Body mBody;
	private boolean isDead = false;
	private int type;
	/**
	 * Grows by one per SetBombed call and is never reset here.
	 */
	private int bombed = 0;

	public LinkedSprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

        @Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;

		if (this.mJoint != null) {
                 // Sprite centre from pixels to metres: x 100 and width 64 give 132 /
                 // PIXEL_TO_METER_RATIO_DEFAULT, or 4.125 with a ratio of 32.
                 final Vector2 v = Vector2Pool.obtain((this.mX + this.mWidth / 2) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, (this.mY + this.mHeight / 2) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
                 this.mJoint.setTarget(v);                 
                 this.mBody.setTransform(v, 0);

             
             Vector2Pool.recycle(v);
			
			// Zeroing both velocities leaves the body at rest where it was placed rather than
			// carrying earlier motion.
			final Vector2 vNull = Vector2Pool.obtain(0, 0);
			this.mBody.setLinearVelocity(vNull);
			Vector2Pool.recycle(vNull);
			this.mBody.setAngularVelocity(0);			
		}
	}	
	
	/**
	 * A body must be set before a joint, since setPosition uses both once the joint is non-null.
	 */
	public void setBody(final Body pBody) {
		this.mBody = pBody;
	}
	
	public void setJoint(final MouseJoint pJoint) {
		this.mJoint = pJoint;
	}   

	public void SetStatus(boolean status) {
		this.isDead = status;
	}
	
	public boolean GetStatus() {
		return this.isDead;
	} 	
	
	public void SetType(int stype) {
		this.type = stype;
	}
	
	public int GetType() { 
		return this.type;
	}
	
	public void SetBombed() { 
		this.bombed += 1;
	
	}
	public int GetBombed() { 
		return this.bombed;
	}	
}
