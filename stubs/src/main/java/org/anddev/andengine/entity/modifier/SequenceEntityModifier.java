// Stand-in for the AndEngine GLES1 API, which no registry serves: runs modifiers one after another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent = 0;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		this.mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float remaining = pSecondsElapsed;
		while (this.mCurrent < this.mModifiers.length) {
			final IEntityModifier modifier = this.mModifiers[this.mCurrent];
			remaining -= modifier.onUpdate(remaining, pEntity);
			if (!modifier.isFinished()) {
				break;
			}
			this.mCurrent++;
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public boolean isFinished() { return this.mCurrent >= this.mModifiers.length; }

	@Override
	public void reset() {
		this.mCurrent = 0;
		for (final IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}
}
