// Stand-in for the AndEngine GLES1 API, which no registry serves: a sprite of one tile of a tiled
// region that steps through its tiles by the given frame durations.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private final TiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex = 0;
	private long[] mFrameDurations;
	private long mAnimationDuration;
	private int mFirstTileIndex;
	private boolean mLoop;
	private boolean mAnimationRunning = false;
	private long mAnimationProgress;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	public int getCurrentTileIndex() { return this.mCurrentTileIndex; }
	public void setCurrentTileIndex(final int pTileIndex) { this.mCurrentTileIndex = pTileIndex; }

	/** Every tile of the region in turn, each for the same number of milliseconds. */
	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		final long[] durations = new long[this.mTiledTextureRegion.getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		this.animate(durations, 0, durations.length - 1, pLoop);
	}

	/**
	 * pLastTileIndex is never read. The frame count is pFrameDurations.length, and nothing checks
	 * that the two agree, as AndEngine does.
	 */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.mFrameDurations = pFrameDurations;
		this.mAnimationDuration = 0;
		for (final long duration : pFrameDurations) {
			this.mAnimationDuration += duration;
		}
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoop = pLoop;
		this.mAnimationProgress = 0;
		this.mAnimationRunning = true;
		this.mCurrentTileIndex = pFirstTileIndex;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mAnimationRunning) {
			this.mAnimationProgress += (long) (pSecondsElapsed * 1000);
			if (this.mAnimationProgress >= this.mAnimationDuration) {
				if (this.mLoop && this.mAnimationDuration > 0) {
					this.mAnimationProgress %= this.mAnimationDuration;
				} else {
					this.mAnimationRunning = false;
					this.mCurrentTileIndex = this.mFirstTileIndex + this.mFrameDurations.length - 1;
				}
			}
			if (this.mAnimationRunning) {
				int frame = 0;
				long frameEnd = this.mFrameDurations[0];
				while (frameEnd <= this.mAnimationProgress) {
					frameEnd += this.mFrameDurations[++frame];
				}
				this.mCurrentTileIndex = this.mFirstTileIndex + frame;
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
