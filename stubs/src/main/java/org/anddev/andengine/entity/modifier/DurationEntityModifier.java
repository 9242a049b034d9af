// Stand-in for the AndEngine GLES1 API, which no registry serves: a modifier that sets its entity
// from its eased progress over a fixed duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed = 0;

	protected DurationEntityModifier(final float pDuration, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction;
	}

	protected abstract void onSetValue(Entity pEntity, float pPercentage);

	/**
	 * AndEngine's modifiers tell their registered modifier listeners when they start and finish.
	 * This stub has no listeners, so an update only sets the eased value.
	 */
	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if (this.isFinished()) {
			return 0;
		}
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		final float percentage = this.mDuration == 0 ? 1 : this.mSecondsElapsed / this.mDuration;
		this.onSetValue(pEntity, this.mEaseFunction == null ? percentage : this.mEaseFunction.getPercentage(percentage));
		return used;
	}

	@Override
	public boolean isFinished() { return this.mSecondsElapsed >= this.mDuration; }

	@Override
	public void reset() { this.mSecondsElapsed = 0; }
}
