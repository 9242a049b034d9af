/*
 * An immutable holder for a target point's name, resolved by WorldContact only at contact time.
 */
package com.taldedor.bomber;

/**
 * A level's teleport: a body touching its sensor is moved to the named point of
 * ParticlyActivity.mPaths.
 */
public class Teleporter {
	private final String mTarget;

	public Teleporter(final String target) {
		this.mTarget = target;
	}

	public String getTarget() {
		return mTarget;
	}
}
