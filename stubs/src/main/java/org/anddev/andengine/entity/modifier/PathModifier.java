// Stand-in for the AndEngine GLES1 API, which no registry serves: moves an entity along a path of
// points at an even speed, telling its listener of each point it reaches.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class PathModifier extends DurationEntityModifier {
	private final Path mPath;
	private final IPathModifierListener mPathModifierListener;
	private int mWaypointReached = -1;

	public PathModifier(final float pDuration, final Path pPath, final Object pEntityModifierListener, final IPathModifierListener pPathModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEaseFunction);
		this.mPath = pPath;
		this.mPathModifierListener = pPathModifierListener;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage) {
		final float[] x = this.mPath.mX, y = this.mPath.mY;
		// Easing here runs over the whole path as one span. AndEngine eases each segment's move on
		// its own, so with an ease function the two place the entity differently.
		float distance = pPercentage * this.mPath.getLength();
		int segment = 0;
		while (segment < this.mPath.mCount - 2 && distance > this.mPath.getSegmentLength(segment)) {
			distance -= this.mPath.getSegmentLength(segment);
			segment++;
		}
		final float length = this.mPath.getSegmentLength(segment);
		final float t = length == 0 ? 1 : Math.min(1, distance / length);
		pEntity.setPosition(x[segment] + (x[segment + 1] - x[segment]) * t, y[segment] + (y[segment + 1] - y[segment]) * t);
		final int reached = t >= 1 ? segment + 1 : segment;
		while (this.mWaypointReached < reached) {
			this.mWaypointReached++;
			if (this.mPathModifierListener != null) {
				this.mPathModifierListener.onWaypointPassed(this, pEntity, this.mWaypointReached);
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.mWaypointReached = -1;
	}

	public interface IPathModifierListener {
		void onWaypointPassed(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);
	}

	public static class Path {
		private final float[] mX, mY;
		private int mCount = 0;

		public Path(final int pLength) {
			this.mX = new float[pLength];
			this.mY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			this.mX[this.mCount] = pX;
			this.mY[this.mCount] = pY;
			this.mCount++;
			return this;
		}

		private float getSegmentLength(final int pIndex) {
			return (float) Math.hypot(this.mX[pIndex + 1] - this.mX[pIndex], this.mY[pIndex + 1] - this.mY[pIndex]);
		}

		private float getLength() {
			float length = 0;
			for (int i = 0; i < this.mCount - 1; i++) {
				length += this.getSegmentLength(i);
			}
			return length;
		}
	}
}
