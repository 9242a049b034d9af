// Stand-in for the AndEngine GLES1 API, which no registry serves: repeats a modifier a number of
// times, or forever for a count of -1. The listeners are accepted and not called.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop = 0;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this(null, -1, null, pModifier);
	}

	public LoopEntityModifier(final Object pEntityModifierListener, final int pLoopCount, final Object pLoopModifierListener, final IEntityModifier pModifier) {
		this.mModifier = pModifier;
		this.mLoopCount = pLoopCount;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float remaining = pSecondsElapsed;
		while (!this.isFinished()) {
			final float used = this.mModifier.onUpdate(remaining, pEntity);
			remaining -= used;
			if (!this.mModifier.isFinished()) {
				break;
			}
			this.mLoop++;
			if (!this.isFinished()) {
				this.mModifier.reset();
			}
			if (used <= 0 || remaining <= 0) {
				break;
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public boolean isFinished() { return this.mLoopCount != -1 && this.mLoop >= this.mLoopCount; }

	@Override
	public void reset() {
		this.mLoop = 0;
		this.mModifier.reset();
	}
}
