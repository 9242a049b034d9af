// Stand-in for the AndEngine GLES1 API, which no registry serves: music that keeps its playing and
// looping state and makes no sound.
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mPlaying = false;
	private boolean mLooping = false;

	public void play() { this.mPlaying = true; }
	public void pause() { this.mPlaying = false; }
	public boolean isPlaying() { return this.mPlaying; }
	/**
	 * Stored but never read here; AndEngine sets looping on its MediaPlayer.
	 */
	public void setLooping(final boolean pLooping) { this.mLooping = pLooping; }
}
